/* Stand-in data for the map service and the app's server: a small table of places (a name that an address
 * starts with, a full address, a point), used by the map stand-in's reverse geocode and by stub.ApiServer's
 * address lookup. The addresses are plain samples. */
package stub;

public class Places {
	public static class Place {
		public final String name, address;
		public final double lat, lng;

		Place(String name, String address, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}
	}

	static final Place[] TABLE = {
		new Place("北京市北京市", "北京市北京市东城区正义路2号", 39.9042, 116.4074),
		new Place("北京市北京市海淀区", "北京市北京市海淀区中关村大街27号", 39.9834, 116.3160),
		new Place("上海市上海市", "上海市上海市黄浦区人民大道200号", 31.2304, 121.4737),
		new Place("上海市上海市浦东新区", "上海市上海市浦东新区世纪大道100号", 31.2352, 121.5055),
		new Place("广东省广州市", "广东省广州市越秀区府前路1号", 23.1291, 113.2644),
		new Place("广东省广州市天河区", "广东省广州市天河区体育西路191号", 23.1357, 113.3210),
		new Place("广东省深圳市", "广东省深圳市福田区福中三路1号", 22.5431, 114.0579),
		new Place("浙江省杭州市", "浙江省杭州市上城区解放东路18号", 30.2741, 120.1551),
		new Place("江苏省南京市", "江苏省南京市玄武区北京东路41号", 32.0603, 118.7969),
		new Place("湖北省武汉市", "湖北省武汉市江岸区沿江大道188号", 30.5928, 114.3055),
		new Place("四川省成都市", "四川省成都市青羊区人民中路1号", 30.5728, 104.0668),
		new Place("陕西省西安市", "陕西省西安市新城区东新街232号", 34.3416, 108.9398),
	};

	/** the place nearest to the point */
	public static Place nearest(double lat, double lng) {
		Place best = TABLE[0];
		for (Place p : TABLE) {
			if (distanceKm(lat, lng, p.lat, p.lng) < distanceKm(lat, lng, best.lat, best.lng)) {
				best = p;
			}
		}
		return best;
	}

	/** the place with the longest name that the address, spaces removed, starts with; null when none */
	public static Place lookup(String address) {
		String a = address.replaceAll("\\s", "");
		Place best = null;
		for (Place p : TABLE) {
			if (a.startsWith(p.name) && (best == null || p.name.length() > best.name.length())) {
				best = p;
			}
		}
		return best;
	}

	/** great-circle distance */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}
}
