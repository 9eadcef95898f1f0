/*
 * Converts between JTS geometries and WKT strings, WKB bytes and nested PointDto lists, converts
 * lon/lat to and from spherical Mercator, and cuts line strings into pieces of fixed length.
 * Parsing goes from getGeometry through getWktReader to getGeometryFactory, which share static
 * per-SRID caches; SRID 0 is filled in at class load and other SRIDs are added on first use. The
 * flattening entry points (convertGeometryToPoint, getGeometryPoint) hand each ring or line to
 * buildPointList, which appends one coordinate list per call. buildPolygonByWidth drives
 * getGeomList, which places cut points with getEndPoint and rebuilds pieces as WKT through
 * getLineGeom and buildBound.
 */
package hw.topevery.framework;

import hw.topevery.framework.dto.PointDto;
import hw.topevery.framework.enums.GeometryTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

/**
 * geometry帮助类
 */
public class GeometryHelper {

	/**
	 * Shared factory for SRID 0 with a floating precision model, so coordinates keep full double
	 * precision.
	 */
	private static final GeometryFactory GEOMETRY_FACTORY_DEFAULT;
	private static final WKBReader WKB_READER_DEFAULT;
	private static final WKTReader WKT_READER_DEFAULT;
	/**
	 * Per-SRID caches, filled lazily by the getters below; the key is the SRID passed by the
	 * caller.
	 */
	private static final HashMap<Integer, GeometryFactory> FACTORY_HASH_MAP;
	private static final HashMap<Integer, WKBReader> WKB_READER_HASH_MAP;
	private static final HashMap<Integer, WKTReader> WKT_READER_HASH_MAP;
	static {
		GEOMETRY_FACTORY_DEFAULT = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING), 0);
		WKB_READER_DEFAULT = new WKBReader(GEOMETRY_FACTORY_DEFAULT);
		WKT_READER_DEFAULT = new WKTReader(GEOMETRY_FACTORY_DEFAULT);
		FACTORY_HASH_MAP = new HashMap<Integer, GeometryFactory>();
		WKB_READER_HASH_MAP = new HashMap<Integer, WKBReader>();
		WKT_READER_HASH_MAP = new HashMap<Integer, WKTReader>();
		// Pre-seeding key 0 means the SRID 0 lookups below always hit these default instances.
		FACTORY_HASH_MAP.put(0, GEOMETRY_FACTORY_DEFAULT);
		WKB_READER_HASH_MAP.put(0, WKB_READER_DEFAULT);
		WKT_READER_HASH_MAP.put(0, WKT_READER_DEFAULT);
	}

	// #region 公共方法

	public static Geometry getGeometry(String wellKnownText) {
		// Parses with SRID 0; on a parse error the result is null, not an exception.
		return getGeometry(wellKnownText, 0);
	}

	public static Geometry getGeometry(byte[] geomBytes) {
		return getGeometry(geomBytes, 0);
	}

	/**
	 * Any exception from the reader is caught and printed, so callers must check for a null
	 * result.
	 */
	public static Geometry getGeometry(String wellKnownText, int srid) {
		Geometry geometry = null;
		try {
			WKTReader wktReader = getWktReader(srid);
			geometry = wktReader.read(wellKnownText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return geometry;
	}

	public static Geometry getGeometry(byte[] geomBytes, int srid) {
		Geometry geometry = null;
		try {
			// A new reader is built on each call, but its factory comes from the per-SRID cache,
			// so the parsed geometry carries the given SRID.
			WKBReader wkbReader = new WKBReader(getGeometryFactory(srid));
			geometry = wkbReader.read(geomBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return geometry;
	}

	public static byte[] getGeomBytes(Geometry geometry) {
		byte[] geomBytes = null;
		if (geometry != null) {
			// Null input gives null output; the default writer writes 2D coordinates and no SRID.
			WKBWriter wkbWriter = new WKBWriter();
			geomBytes = wkbWriter.write(geometry);
		}
		return geomBytes;
	}

	public static String getGeomWellKnownText(Geometry geometry) {
		String wellKnownText = null;
		if (geometry != null) {
			// Null input gives null output; the default writer writes 2D coordinates.
			WKTWriter wktWriter = new WKTWriter();
			wellKnownText = wktWriter.write(geometry);
		}
		return wellKnownText;
	}

	// #endregion

	// #region 获取数据

	private static WKBReader getWkbReader(int srid) {
		// Lazy fill: the first call for an SRID builds a reader on that SRID's factory and caches
		// it.
		WKBReader wkbReader = WKB_READER_HASH_MAP.get(srid);
		if (wkbReader == null) {
			wkbReader = new WKBReader(getGeometryFactory(srid));
			WKB_READER_HASH_MAP.put(srid, wkbReader);
		}
		return wkbReader;
	}

	private static WKTReader getWktReader(int srid) {
		// Same lazy fill as getWkbReader; later calls for the same SRID reuse the cached reader.
		WKTReader wktReader = WKT_READER_HASH_MAP.get(srid);
		if (wktReader == null) {
			wktReader = new WKTReader(getGeometryFactory(srid));
			WKT_READER_HASH_MAP.put(srid, wktReader);
		}
		return wktReader;
	}

	private static GeometryFactory getGeometryFactory(int srid) {
		GeometryFactory geometryFactory = FACTORY_HASH_MAP.get(srid);
		if (geometryFactory == null) {
			// A new SRID gets a floating-precision factory that stamps that SRID on every geometry
			// it builds.
			geometryFactory = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING), srid);
			FACTORY_HASH_MAP.put(srid, geometryFactory);
		}
		return geometryFactory;
	}

	/**
	 * 多lists转为geometry
	 * @param list
	 * @return
	 */
	public static String ListtoWellKnownText(List<List<PointDto>> list, GeometryTypeEnum geometryTypeEnum) {
		// Builds MULTILINESTRING text by default and MULTIPOLYGON only for PLANE. For example,
		// [[(1,2),(3,4)]] as a line gives MULTILINESTRING ((1.000000 2.000000,3.000000 4.000000)).
		StringBuilder wellKnownText = new StringBuilder("MULTILINESTRING (");
		if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText = new StringBuilder("MULTIPOLYGON (");
		// 拼接geometry
		for (List<PointDto> pointDtos : list) {
			wellKnownText.append("(");
			// Polygons need two parentheses per part, one for the polygon and one for its single
			// outer ring.
			if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText.append("(");
			for (PointDto pointDto : pointDtos) {
				wellKnownText.append(String.format("%f %f,",pointDto.getLng(),pointDto.getLat()));
			}
			if(GeometryTypeEnum.PLANE==geometryTypeEnum)//多边形
			{
				// Closes the ring by repeating the first point after the trailing comma of the
				// last point, so the list need not repeat it; an empty inner list throws here.
				wellKnownText.append(String.format("%f %f",pointDtos.get(0).getLng(),pointDtos.get(0).getLat()));
			}
			else{
				// 去掉最后一个逗号
				if(wellKnownText.length()>18)
				{
					// Line parts drop the comma left after their last point; polygon parts don't
					// need this because the closing point is written without one.
					wellKnownText=new StringBuilder(wellKnownText.substring(0,wellKnownText.length()-1));
				}
			}
			if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText.append(")),");
			else wellKnownText.append("),");
		}
		// 去掉最后一个逗号
		if(wellKnownText.length()>18)
		{
			// Drops the comma after the last part before the outer parenthesis is closed.
			wellKnownText=new StringBuilder(wellKnownText.substring(0,wellKnownText.length()-1));
		}
		wellKnownText.append(")");
		return wellKnownText.toString();
	}

	/**
	 * lists转成墨卡托投影
	 * @param list
	 * @param geometryTypeEnum
	 * @return
	 */
	public static String MectorListtoWellKnownText(List<List<PointDto>> list, GeometryTypeEnum geometryTypeEnum) {
		// Same layout as ListtoWellKnownText, but each lon/lat is first projected with
		// xyToMercator.
		StringBuilder wellKnownText = new StringBuilder("MULTILINESTRING (");
		if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText = new StringBuilder("MULTIPOLYGON (");
		// 拼接geometry
		for (List<PointDto> pointDtos : list) {
			wellKnownText.append("(");
			if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText.append("(");
			for (PointDto pointDto : pointDtos) {
				// The projection is computed twice per point, once for x and once for y; both
				// calls give the same result.
				wellKnownText.append(String.format("%f %f,",xyToMercator(pointDto.getLng(),pointDto.getLat()).x,xyToMercator(pointDto.getLng(),pointDto.getLat()).y));
			}
			if(GeometryTypeEnum.PLANE==geometryTypeEnum)//多边形 首尾形成闭合面
			{
				wellKnownText.append(String.format("%f %f",xyToMercator(pointDtos.get(0).getLng(),pointDtos.get(0).getLat()).x,xyToMercator(pointDtos.get(0).getLng(),pointDtos.get(0).getLat()).y));
			}
			else{
				// 去掉最后一个逗号
				if(wellKnownText.length()>18)
				{
					wellKnownText=new StringBuilder(wellKnownText.substring(0,wellKnownText.length()-1));
				}
			}
			if(GeometryTypeEnum.PLANE==geometryTypeEnum) wellKnownText.append(")),");
			else wellKnownText.append("),");
		}
		// 去掉最后一个逗号
		if(wellKnownText.length()>18)
		{
			wellKnownText=new StringBuilder(wellKnownText.substring(0,wellKnownText.length()-1));
		}
		wellKnownText.append(")");
		return wellKnownText.toString();
	}

	/**
	 * 84坐标系转Mercator二维墨卡托投影坐标系
	 * @param xIn 经度
	 * @param yIn 纬度
	 * @return 墨卡托坐标点(x为横坐标, y为纵坐标)
	 */
	public static MapPoint xyToMercator(double xIn, double yIn){
		// Linear scale of longitude: lon 180 gives x 20037508.34 and lon 0 gives 0.
		double x = xIn * 20037508.34 / 180;
		// Mercator latitude in degrees: lat 0 gives log(tan(45°)) = 0, so y stays 0 and rises
		// without bound toward ±90.
		double y = Math.log(Math.tan((90 + yIn) * Math.PI / 360)) / (Math.PI / 180);

		y =y * 20037508.34 / 180;
		return new MapPoint(x, y);
	}

	/**
	 * Inverse of xyToMercator: x 20037508.34 goes back to 180 and y 0 to lat 0.
	 */
	public static MapPoint mercatorToXY(double xIn, double yIn) {
		double x = xIn / 20037508.34 * 180;
		double y = yIn / 20037508.34 * 180;
		// Converts the scaled Mercator value back to latitude using the inverse Gudermannian form
		// 2·atan(e^y) − π/2.
		y = 180 / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);
		return new MapPoint(x, y);
	}
	/**
	 * Mutable pair used only to return the two projected values together.
	 */
	public static class MapPoint {
		public double x;
		public double y;
		public MapPoint(double x, double y){
			this.x = x;
			this.y = y;
		}
	}
	/**
	 * geometry转为list
	 * 不适用多行、多面
	 * @param geometry
	 * @return
	 */
	@Deprecated
	public static List<List<PointDto>> getGeomePoint(Geometry geometry)
	{
		// 点集合
		List<List<PointDto>> pointList = new ArrayList<>();
		// 获取生成点
		try {
			// Null or empty input gives an empty list.
			if (geometry != null && !geometry.isEmpty()) {
				// 获取属于几何类
				int geomNum = geometry.getNumGeometries();
				for (int i = 0; i < geomNum; i++) {
					List<PointDto> points = new ArrayList<>();
					// Each part of a multi-geometry becomes one list; for a polygon all rings are
					// merged into that one list by getCoordinates.
					Geometry g = geometry.getGeometryN(i);
					// 获取坐标
					Coordinate[] coordinates = g.getCoordinates();
					for (Coordinate coordinate : coordinates) {
						PointDto pDto = new PointDto();
						pDto.setLat(coordinate.getY());
						pDto.setLng(coordinate.getX());
						points.add(pDto);
					}
					pointList.add(points);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pointList;
	}

	/**
	 * geometry转为墨卡托投影list
	 * 不适用多行、多面
	 * @param geometry
	 * @return
	 */
	public static List<List<PointDto>> getMercatorGeomePoint(Geometry geometry) {
		// 点集合
		List<List<PointDto>> pointList = new ArrayList<>();
		// 获取生成点
		try {
			// Null or empty input gives an empty list.
			if (geometry != null && !geometry.isEmpty()) {
				// 获取属于几何类
				int geomNum = geometry.getNumGeometries();
				for (int i = 0; i < geomNum; i++) {
					List<PointDto> points = new ArrayList<>();
					Geometry g = geometry.getGeometryN(i);
					// 获取坐标
					Coordinate[] coordinates = g.getCoordinates();
					for (Coordinate coordinate : coordinates) {
						PointDto pDto = new PointDto();
						// Input coordinates are taken as Mercator and turned back into lon/lat
						// before they are stored.
						MapPoint point = mercatorToXY(coordinate.getX(), coordinate.getY());
						pDto.setLat(point.y);
						pDto.setLng(point.x);
						points.add(pDto);
					}
					pointList.add(points);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pointList;
	}

	/**
	 * Handles only Polygon and MultiPolygon; any other type returns an empty list.
	 */
	public static List<List<PointDto>> getGeometryPoint(Geometry geometry) {
		List<List<PointDto>> pointList = new ArrayList<>();
		// 获取生成点
		try {
			if(geometry!=null && !geometry.isEmpty()){
				MultiPolygon multiPolygon=null;
				Polygon polygon=null;
				// Only one of these casts can succeed, so at most one of the two branches below
				// adds points.
				if (geometry instanceof MultiPolygon) {
					multiPolygon = (MultiPolygon) geometry;
				}
				if (geometry instanceof Polygon) {
					polygon = (Polygon) geometry;
				}
				if(multiPolygon!=null){
					getMultiPolygonPoint(pointList, multiPolygon);
				}
				if(polygon!=null){
					getPolygonPoint(pointList, polygon);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointList;
	}

	/**
	 * 将图形转换为点
	 * @param geometry
	 * @return
	 */
	public static List<List<PointDto>> convertGeometryToPoint(Geometry geometry) {
		List<List<PointDto>> pointList = new ArrayList<>();
		try {
			if(geometry!=null && !geometry.isEmpty()){
				// Dispatches on the JTS type name; other types, such as GeometryCollection, leave
				// the list empty.
				switch (geometry.getGeometryType()) {
					case "MultiPolygon":
					case "Polygon":
						pointList = getGeometryPoint(geometry);
						break;
					case "LineString":
					case "MultiLineString":
						pointList = buildLinePoint(geometry);
						break;
					case "Point":
					case "MultiPoint":
						pointList = buildPoint(geometry);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointList;
	}

	/**
	 * Codes: 3 for areal, 2 for linear, 1 for point types, and 0 for null, empty or other types.
	 */
	public static int getGeometryType(Geometry geometry) {
		int geometryType = 0;
		try {
			if(geometry!=null && !geometry.isEmpty()){
				switch (geometry.getGeometryType()) {
					case "MultiPolygon":
					case "Polygon":
						geometryType = 3;
						break;
					case "LineString":
					case "MultiLineString":
						geometryType = 2;
						break;
					case "Point":
					case "MultiPoint":
						geometryType = 1;
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return geometryType;
	}

	/**
	 * Produces one list per line string: one for a LineString, or one per member of a
	 * MultiLineString, in order.
	 */
	private static List<List<PointDto>> buildLinePoint(Geometry geometry) {
		List<List<PointDto>> pointList = new ArrayList<>();
		if(geometry!=null && !geometry.isEmpty()) {
			if(geometry instanceof MultiLineString) {
				MultiLineString multiLineString = (MultiLineString)geometry;
				int nums = multiLineString.getNumGeometries();
				for(int i=0; i<nums; i++ ) {
					// The cast holds because every member of a MultiLineString is a LineString.
					LineString lineString = (LineString) multiLineString.getGeometryN(i);
					buildPointList(pointList, new ArrayList<>(), lineString);
				}
			}else if(geometry instanceof LineString){
				LineString lineString = (LineString)geometry;
				buildPointList(pointList, new ArrayList<>(), lineString);
			}

		}
		return pointList;
	}

	/**
	 * Each point, including each member of a MultiPoint, becomes its own single-element list.
	 */
	private static List<List<PointDto>> buildPoint(Geometry geometry) {
		List<List<PointDto>> pointList = new ArrayList<>();
		if(geometry!=null && !geometry.isEmpty()) {
			if(geometry instanceof MultiPoint) {
				MultiPoint multiPoint = (MultiPoint)geometry;
				int nums = multiPoint.getNumGeometries();
				for(int i=0; i<nums; i++ ) {
					Geometry g = multiPoint.getGeometryN(i);
					List<PointDto> pointDtos = new ArrayList<>();
					// The constructor receives x first and then y, the same order as
					// convertToPoint.
					pointDtos.add(new PointDto(g.getCoordinate().x, g.getCoordinate().y));
					pointList.add(pointDtos);
				}
			}else if(geometry instanceof Point){
				Point point = (Point)geometry;
				List<PointDto> pointDtos = new ArrayList<>();
				pointDtos.add(new PointDto(point.getCoordinate().x, point.getCoordinate().y));
				pointList.add(pointDtos);
			}

		}
		return pointList;
	}

	public static PointDto convertToPoint(Geometry geometry) {
		if(null != geometry) {
			// Uses the centroid, so for lines and polygons the result may lie off the shape.
			Point point = geometry.getCentroid ();
			if(null != point) {
				return new PointDto(point.getX(), point.getY());
			}
		}
		return null;
	}

	/**
	 * 获取MultiPolygon
	 * @param pointList
	 * @param multiPolygon
	 */

	private static void getMultiPolygonPoint(List<List<PointDto>> pointList, MultiPolygon multiPolygon) {
		// Nested MultiPolygons are walked recursively; each Polygon member adds its rings to
		// pointList in member order.
		try {
			if(multiPolygon!=null && !multiPolygon.isEmpty()){
				// 获取属于几何类
				int geomNum = multiPolygon.getNumGeometries();
				for (int i = 0; i < geomNum; i++) {
					Geometry geometry = multiPolygon.getGeometryN(i);
					if (geometry instanceof MultiPolygon) {
						getMultiPolygonPoint(pointList, (MultiPolygon) geometry);
					}
					if (geometry instanceof Polygon) {
						getPolygonPoint(pointList, (Polygon) geometry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// endregion

	/**
	 * 获取Polygon的点
	 * @param pointList
	 * @param polygon
	 */
	private static void getPolygonPoint(List<List<PointDto>> pointList, Polygon polygon) {
		// Adds the exterior ring first and then each interior ring as a separate list, so holes
		// follow their shell.
		try {
			if(polygon!=null && !polygon.isEmpty()){
				// 获取内环集合
				int numInteriorRing = polygon.getNumInteriorRing();
				// With no holes, the else branch yields the same result as this branch: the
				// exterior ring only.
				if (numInteriorRing > 0) {
					buildPointList(pointList, new ArrayList<>(), polygon.getExteriorRing());
					for (int i = 0; i < numInteriorRing; i++) {
						List<PointDto> points = new ArrayList<>();
						LineString lineString = polygon.getInteriorRingN(i);
						// 构建坐标集合
						buildPointList(pointList, points, lineString);
					}
				} else {
					List<PointDto> points = new ArrayList<>();
					LineString lineString = polygon.getExteriorRing();
					// 构建坐标集合
					buildPointList(pointList, points, lineString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *构建点
	 * @param pointList
	 * @param points
	 * @param lineString
	 */
	private static void buildPointList(List<List<PointDto>> pointList, List<PointDto> points, LineString lineString) {
		// Appends into points and then adds that list to pointList, so each call needs a fresh
		// points list to keep the rings apart.
		Coordinate[] coordinates = lineString.getCoordinates();
		for (Coordinate coordinate : coordinates) {
			PointDto pDto = new PointDto();
			pDto.setLat(coordinate.getY());
			pDto.setLng(coordinate.getX());
			points.add(pDto);
		}
		pointList.add(points);
	}

	/**
	 * 格式化点集合，用于从百度获取道路
	 * @param geometry
	 * @return
	 */
	public static String buildBaiduPointList(Geometry geometry) {
		// Example: one ring (1,2),(3,4) gives "1.000000,2.000000;3.000000,4.000000;|"; only
		// polygonal input yields points, because it goes through getGeometryPoint.
		StringBuilder geoList = new StringBuilder();
		if (geometry != null) {
			List<List<PointDto>> list = getGeometryPoint(geometry);
			if (list.size() > 0) {
				for (List<PointDto> pointDtos : list) {
					// 拼接点数据
					if (pointDtos.size() > 0) {
						for (PointDto pointDto : pointDtos) {
							geoList.append(String.format("%f,%f;", pointDto.getLng(), pointDto.getLat()));
						}
						// The "|" ends each non-empty ring, so a string with points always ends
						// with it.
						geoList.append(String.format("%s", "|"));
					}
				}
			}
		}
		return geoList.toString();
	}

	/**
	 * 将图形按步长分段
	 *
	 * @param sourceGeometry
	 * @param sysDistance
	 * @param maxLength
	 * @return
	 */
	public static List<Geometry> buildPolygonByWidth(Geometry sourceGeometry, Integer sysDistance, Integer maxLength) {
		// Null Integer arguments would fail when unboxed; lengths are in the units of the
		// coordinates.
		List<Geometry> geomList = new ArrayList<>();
		if (sourceGeometry != null && !sourceGeometry.isEmpty()) {
			// 0. 图形长度
			double length = sourceGeometry.getLength();
			// 1. 判断图形长度
			if (length <= maxLength) {
				// A shape no longer than maxLength is returned whole, as the same instance.
				geomList.add(sourceGeometry);
			} else {
				// 2. 长度大于 maxLength, 把geometry换分成多段图形
				geomList = getGeomList(sourceGeometry, sysDistance);
			}
		}
		return geomList;
	}

	/**
	 * 道路按步长截取
	 *
	 * @param geom 道路图形数据
	 * @param roadLength 步长
	 * @return
	 */
	private static List<Geometry> getGeomList(Geometry geom, int roadLength) {
		// 图形截取
		List<Geometry> geomList = new ArrayList<>();
		// Only LineString and MultiLineString are cut; any other type returns an empty list.
		if (geom != null && !geom.isEmpty()) {
			// 把整体geometry按步长裁切成多段小的geometry
			int geomNum = 0;
			// poiIdx is the vertex behind the current start, and poiStart may be a cut point
			// between vertices. Example with roadLength 100 on (0,0)-(250,0): the pieces
			// (0,0)-(100,0) and (100,0)-(200,0) are cut, then the 50-long tail is merged into the
			// second piece.
			if (geom.getGeometryType().compareTo("LineString") == 0) {
				geomNum = geom.getCoordinates().length;
				int poiIdx = 0;
				Coordinate poiStart = geom.getCoordinates()[poiIdx];
				Coordinate poiEnd = null;
				boolean isLastPoint = true;
				// Each pass emits at most one piece; isLastPoint is reset per pass and cleared
				// when the walk runs past the last vertex.
				while (poiIdx < geomNum - 1) {
					List<PointDto> pList = new ArrayList<>();
					int tmpIdx = poiIdx + 1;
					poiEnd = geom.getCoordinates()[tmpIdx];
					double distance = poiEnd.distance(poiStart);
					Coordinate tmpPoiS = null;
					Coordinate tmpPoiE = poiEnd;
					PointDto endPoi = null;
					// lastDistance is the length still to cover in this piece after the current
					// segment.
					double lastDistance = roadLength;
					isLastPoint = true;
					// A segment shorter than the step either finishes the line or starts a walk
					// over later vertices to gather the rest of the step.
					if (distance < roadLength) {
						if (tmpIdx == geomNum - 1) {
							Geometry geomLine = buildBound(poiStart.getX(), poiStart.getY(), poiEnd.getX(),
									poiEnd.getY());
							double lastDist = poiStart.distance(poiEnd);
							// A tail shorter than 100 is merged into the previous piece by union
							// instead of standing alone; the first piece is always kept on its
							// own.
							if (lastDist < 100 && geomList.size() > 0) {
								Geometry preGeomLine = geomList.get(geomList.size() - 1);
								preGeomLine = preGeomLine.union(geomLine);
								geomList.set(geomList.size() - 1, preGeomLine);
							} else {
								geomList.add(geomLine);
							}

							return geomList;
						} else {
							pList.add(new PointDto(poiStart.getX(), poiStart.getY()));
							pList.add(new PointDto(poiEnd.getX(), poiEnd.getY()));
						}
						lastDistance = roadLength - distance;
						// Consumes whole segments while budget remains; once lastDistance is no
						// longer positive, the cut falls inside segment tmpPoiS→tmpPoiE.
						while (lastDistance > 0) {
							tmpPoiS = tmpPoiE;
							tmpIdx = tmpIdx + 1;
							// Running out of vertices ends the outer loop (poiIdx = geomNum) and
							// leaves endPoi null, so the leftover points are handled below as the
							// tail.
							if (tmpIdx > geomNum - 1) {
								poiIdx = geomNum;
								tmpIdx = geomNum - 1;
								isLastPoint = false;
								break;
							}
							tmpPoiE = geom.getCoordinates()[tmpIdx];
							distance = tmpPoiE.distance(tmpPoiS);
							lastDistance = lastDistance - distance;
							if (lastDistance > 0) {
								pList.add(new PointDto(tmpPoiE.getX(), tmpPoiE.getY()));
							}
						}
						if (isLastPoint) {
							// distance + lastDistance is the budget that was left before the last
							// segment, so the cut lands that far along it.
							endPoi = getEndPoint(tmpPoiS, tmpPoiE, Math.abs(distance + lastDistance));
							// 取当前poiE做为下一个循环的起点
							poiIdx = tmpIdx - 1;
						}
					} else {
						pList.add(new PointDto(poiStart.getX(), poiStart.getY()));
						// A long segment is cut after exactly roadLength; poiIdx stays the same,
						// so the next pass measures from the new cut point to the same vertex.
						endPoi = getEndPoint(poiStart, tmpPoiE, roadLength);
						poiIdx = tmpIdx - 1;
					}
					if (endPoi != null) {
						pList.add(endPoi);
						// 构建有效数据
						Geometry geomLine = getLineGeom(pList);
						// 将有效数据放入集合中
						geomList.add(geomLine);
						// 以计算的点为起点，进行下一段截取
						poiStart = new Coordinate();
						poiStart.setX(endPoi.getLng());
						poiStart.setY(endPoi.getLat());
					}
					// The walk reached the end without a cut: pList holds the remaining vertices
					// and becomes the last piece, or is merged when short.
					if (tmpIdx == geomNum - 1 && endPoi == null) {
						poiEnd = geom.getCoordinates()[tmpIdx];
						Geometry geomLine = getLineGeom(pList);
						double lastDist = poiStart.distance(poiEnd);
						if (lastDist < 100 && geomList.size() > 0) {
							Geometry preGeomLine = geomList.get(geomList.size() - 1);
							preGeomLine = preGeomLine.union(geomLine);
							geomList.set(geomList.size() - 1, preGeomLine);
						} else {
							geomList.add(geomLine);
						}
					}
				}
			} else if (geom.getGeometryType().compareTo("MultiLineString") == 0) {
				// Each member line is cut on its own; pieces never run across members.
				geomNum = geom.getNumGeometries();
				for (int i = 0; i < geomNum; i++) {
					geomList.addAll(getGeomList(geom.getGeometryN(i), roadLength));
				}
			}
		}
		return geomList;
	}

	/**
	 * 获取当前点间距离为 sysDistance 的坐标
	 *
	 * @param poiStart 起点
	 * @param poiEnd 终点
	 * @param sysDistance 步长
	 * @return
	 */
	private static PointDto getEndPoint(Coordinate poiStart, Coordinate poiEnd, double sysDistance) {
		// Returns null when there is no start or the distance is not positive.
		if (poiStart != null && !(sysDistance <= 0)) {
			// 具体算法步骤：
			// 线段方程 ： y = scaleXY * x + kByBaseLine
			// X方向的长度 ： x = | maxX - minX |
			// Y方向的长度 ： y = | maxY - minY |
			// Y和X长度的比 ： scaleXY = y / x
			// 求 X 方向长度 ： tempX = sqrt((sysDistance * sysDistance)/ (scaleXY * scaleXY + 1))
			// 求 Y 方向长度 ： tempY = sqrt((sysDistance * sysDistance) - (tempX * tempX))
			//
			// 更新 X 方向值：
			// 向右上延伸： newMinX = minX + tempX
			// 向左下延伸： newMinX = minX - tempX
			//
			// 更新 Y 方向值：
			// 向右上延伸： newMinY = minY + tempY
			// 向左下延伸： newMinY = minY - tempY
			double minX = poiStart.getX();
			double minY = poiStart.getY();
			double maxX = poiEnd.getX();
			double maxY = poiEnd.getY();
			double x = Math.abs(maxX - minX);
			double y = Math.abs(maxY - minY);
			// For a vertical segment x is 0, the ratio is infinite and tempX becomes 0, so the
			// step goes along y alone.
			double scaleXY = y / x;
			double tempX = Math.sqrt(Math.pow(sysDistance, 2) / (Math.pow(scaleXY, 2) + 1));
			double tempY = Math.sqrt(Math.pow(sysDistance, 2) - Math.pow(tempX, 2));
			// Example: start (0,0), end (30,40), distance 10 gives ratio 4/3, tempX 6 and tempY 8,
			// so the point is (6,8).
			double endX = (minX < maxX ? minX + tempX : minX - tempX);
			double endY = (minY < maxY ? minY + tempY : minY - tempY);
			// Clamps each axis so the point never passes the end: with distance 100 on the same
			// segment the result is (30,40).
			if (minX < maxX) {
				if (endX > maxX) {
					endX = maxX;
				}
			} else if (minX > maxX) {
				if (endX < maxX) {
					endX = maxX;
				}
			}
			if (minY < maxY) {
				if (endY > maxY) {
					endY = maxY;
				}
			} else if (minY > maxY) {
				if (endY < maxY) {
					endY = maxY;
				}
			}
			PointDto poi = new PointDto();
			poi.setLng(endX);
			poi.setLat(endY);
			return poi;
		}
		return null;
	}
	/**
	 * 根据起始点生成线
	 *
	 * @param minX
	 * @param minY
	 * @param maxX
	 * @param maxY
	 * @return
	 */
	private static Geometry buildBound(double minX, double minY, double maxX, double maxY) {
		// A zero-length segment gives null.
		if (minX == maxX && minY == maxY) {
			return null;
		}
		// 获取geometry格式wktString
		String lineString = "LINESTRING(";
		// The text is parsed with SRID 0 through the default reader.
		lineString += String.format("%f %f,", minX, minY);
		lineString += String.format("%f %f", maxX, maxY);
		lineString += ")";
		// 返回生成的线
		return getGeometry(lineString);
	}

	/**
	 * 获取道路截取后的图形数据
	 * @param poiList
	 * @return
	 */
	private static Geometry getLineGeom(List<PointDto> poiList) {
		// 获取geometry格式wktString
		if (poiList.size() != 0 && poiList.size() != 1
				&& !(poiList.get(0).getLng().equals(poiList.get(poiList.size() - 1).getLng())
				&& poiList.get(0).getLat().equals(poiList.get(poiList.size() - 1).getLat()))) {
			// Reached only for two or more points whose first and last differ; otherwise null is
			// returned.
			StringBuilder lineString = new StringBuilder("LINESTRING(");
			for (int i = 0; i < poiList.size(); i++) {
				if (i == poiList.size() - 1) {
					// The last point gets no comma, so the coordinate list stays valid WKT.
					lineString.append(String.format("%f %f ", poiList.get(i).getLng(), poiList.get(i).getLat()));
				} else {
					lineString.append(String.format("%f %f,", poiList.get(i).getLng(), poiList.get(i).getLat()));
				}
			}
			lineString.append(")");
			// 返回生成的线要素
			return getGeometry(lineString.toString());
		}
		return null;
	}

}
