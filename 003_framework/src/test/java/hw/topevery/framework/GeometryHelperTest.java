/*
 * Checks GeometryHelper: round trips between WKT, WKB and JTS geometries, the projection between
 * longitude/latitude and Mercator, conversion of geometries to and from lists of point lists, and
 * cutting a long line into parts by a fixed step. Each test builds its geometries from WKT
 * literals, so the expected values can be checked by hand.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.dto.PointDto;
import hw.topevery.framework.enums.GeometryTypeEnum;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Geometry;

class GeometryHelperTest {

    @Test
    void readsAndWritesWktAndWkb() {
        // Parsing with an explicit SRID stamps it on the geometry; the text output and the WKB
        // round trip must both give back the same square.
        Geometry polygon = GeometryHelper.getGeometry("POLYGON ((0 0, 4 0, 4 4, 0 4, 0 0))", 4326);
        assertEquals(4326, polygon.getSRID());
        assertEquals("POLYGON ((0 0, 4 0, 4 4, 0 4, 0 0))", GeometryHelper.getGeomWellKnownText(polygon));
        assertEquals(polygon, GeometryHelper.getGeometry(GeometryHelper.getGeomBytes(polygon)));
        // Text that is not WKT gives null instead of throwing.
        assertNull(GeometryHelper.getGeometry("not wkt"));
        assertEquals(3, GeometryHelper.getGeometryType(polygon));
        // For the 4 by 4 square, the single point is its center, (2, 2).
        assertEquals(new PointDto(2.0, 2.0), GeometryHelper.convertToPoint(polygon));
    }

    @Test
    void projectsToMercatorAndBack() {
        GeometryHelper.MapPoint mercator = GeometryHelper.xyToMercator(114.05, 22.55);
        // Longitude 114.05 and latitude 22.55 map to about 12,696,000 and 2,577,000 within a
        // tolerance of 1000, and the inverse must return the input to within 1e-9.
        assertEquals(12696000, mercator.x, 1000);
        assertEquals(2577000, mercator.y, 1000);
        GeometryHelper.MapPoint back = GeometryHelper.mercatorToXY(mercator.x, mercator.y);
        assertEquals(114.05, back.x, 1e-9);
        assertEquals(22.55, back.y, 1e-9);
    }

    @Test
    void convertsBetweenGeometriesAndPointLists() {
        List<List<PointDto>> polygon = GeometryHelper.convertGeometryToPoint(GeometryHelper.getGeometry("MULTIPOLYGON (((0 0, 1 0, 1 1, 0 0)))"));
        // The closed triangle ring keeps its closing point, so four points come back.
        assertEquals(4, polygon.get(0).size());
        List<List<PointDto>> holed = GeometryHelper.convertGeometryToPoint(GeometryHelper.getGeometry("POLYGON ((0 0, 4 0, 4 4, 0 4, 0 0), (1 1, 2 1, 2 2, 1 1))"));
        // A polygon with a hole yields one list per ring, shell first: five points for the shell
        // and four for the hole.
        assertEquals(Arrays.asList(5, 4), Arrays.asList(holed.get(0).size(), holed.get(1).size()));
        // Each line of a multi-line becomes its own list, and a point becomes one list of one
        // point.
        assertEquals(2, GeometryHelper.convertGeometryToPoint(GeometryHelper.getGeometry("MULTILINESTRING ((0 0, 1 1), (2 2, 3 3))")).size());
        assertEquals(new PointDto(5.0, 6.0), GeometryHelper.convertGeometryToPoint(GeometryHelper.getGeometry("POINT (5 6)")).get(0).get(0));

        List<List<PointDto>> lines = Arrays.asList(Arrays.asList(new PointDto(0, 0), new PointDto(1, 1)));
        // A list of lines is written as a MULTILINESTRING, even when it holds a single line.
        assertEquals(GeometryHelper.getGeometry("MULTILINESTRING ((0 0, 1 1))"),
                GeometryHelper.getGeometry(GeometryHelper.ListtoWellKnownText(lines, GeometryTypeEnum.LINE)));
        Geometry plane = GeometryHelper.getGeometry(GeometryHelper.ListtoWellKnownText(
                Arrays.asList(Arrays.asList(new PointDto(0, 0), new PointDto(2, 0), new PointDto(2, 2))), GeometryTypeEnum.PLANE));
        // Only three points are given, so the helper closes the ring itself; the triangle (0,0),
        // (2,0), (2,2) has area 2.
        assertEquals(2, plane.getArea(), 1e-9);
        // The Mercator variant projects each point before writing, so the second point's y equals
        // the projected y of (1, 1), and getMercatorGeomePoint projects it back to latitude 1.
        Geometry mercator = GeometryHelper.getGeometry(GeometryHelper.MectorListtoWellKnownText(lines, GeometryTypeEnum.LINE));
        assertEquals(GeometryHelper.xyToMercator(1, 1).y, mercator.getCoordinates()[1].y, 1e-3);
        assertEquals(1, GeometryHelper.getMercatorGeomePoint(mercator).get(0).get(1).getLat(), 1e-6);
        // Each point is written as x,y with six decimals and followed by a semicolon, and the ring
        // ends with a bar.
        assertEquals("0.000000,0.000000;1.000000,0.000000;1.000000,1.000000;0.000000,0.000000;|",
                GeometryHelper.buildBaiduPointList(GeometryHelper.getGeometry("POLYGON ((0 0, 1 0, 1 1, 0 0))")));
    }

    @Test
    void splitsLongLinesByStep() {
        Geometry line = GeometryHelper.getGeometry("LINESTRING (0 0, 950 0)");
        // With 2000 as the third argument, the 950-long line comes back unsplit as the only
        // element; with 500 it is cut.
        assertEquals(Arrays.asList(line), GeometryHelper.buildPolygonByWidth(line, 300, 2000));

        List<Geometry> parts = GeometryHelper.buildPolygonByWidth(line, 300, 500);
        // Cut in steps of 300 into three parts: the first is exactly 300, the lengths sum to 950,
        // and the last is longer than one step, so the leftover 50 is not a part of its own.
        assertEquals(3, parts.size());
        assertEquals(300, parts.get(0).getLength(), 1e-6);
        assertEquals(950, parts.stream().mapToDouble(Geometry::getLength).sum(), 1e-6);
        assertTrue(parts.get(2).getLength() > 300);

        // the tail after the last whole step keeps its points
        List<Geometry> bent = GeometryHelper.buildPolygonByWidth(GeometryHelper.getGeometry("LINESTRING (0 0, 100 0, 200 0, 300 0, 400 0, 400 100)"), 300, 100);
        // The bent line is 400 plus 100 long, and its two parts together keep all 500.
        assertEquals(2, bent.size());
        assertEquals(500, bent.stream().mapToDouble(Geometry::getLength).sum(), 1e-6);
    }
}
