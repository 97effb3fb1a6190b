/* Stand-in for the iFlytek speech SDK (com.iflytek.speech, not served by any registry): the error a synthesis ends with; the stand-in never fails. */
package com.iflytek.speech;

public class SpeechError {
}
