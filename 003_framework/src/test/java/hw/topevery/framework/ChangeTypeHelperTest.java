/*
 * Checks ChangeTypeHelper.changeType across its built-in targets: booleans from words, numbers,
 * strings, UUIDs, dates and times, and JTS geometries from WKT or database bytes, plus the
 * fallbacks for blank and unparsable input. The second test shows that an unregistered target type
 * throws until a conversion is registered for it.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Geometry;

class ChangeTypeHelperTest {

    @Test
    void changesToEachRegisteredType() {
        // Boolean words match regardless of case: Yes reads as true and off as false, for
        // primitive and boxed targets alike.
        assertEquals(true, ChangeTypeHelper.changeType("Yes", boolean.class));
        assertEquals(false, ChangeTypeHelper.changeType("off", Boolean.class));
        assertEquals(12, ChangeTypeHelper.changeType("12", int.class));
        assertEquals(12L, ChangeTypeHelper.changeType(12, Long.class));
        assertEquals(1.5d, ChangeTypeHelper.changeType("1.5", double.class));
        assertEquals(BigDecimal.valueOf(2.25), ChangeTypeHelper.changeType("2.25", BigDecimal.class));
        assertEquals("7", ChangeTypeHelper.changeType(7, String.class));

        UUID uuid = UUID.randomUUID();
        assertEquals(uuid, ChangeTypeHelper.changeType(uuid.toString(), UUID.class));
        // A blank string becomes the empty UUID constant rather than failing.
        assertEquals(SystemConst.UUID_EMPTY, ChangeTypeHelper.changeType(" ", UUID.class));

        assertEquals(new Date(1000L), ChangeTypeHelper.changeType(1000L, Date.class));
        assertEquals(LocalDate.of(2024, 5, 1), ChangeTypeHelper.changeType("2024-05-01", LocalDate.class));
        assertEquals(LocalTime.of(8, 30), ChangeTypeHelper.changeType(java.sql.Time.valueOf("08:30:00"), LocalTime.class));

        LocalDateTime time = LocalDateTime.of(2024, 5, 1, 8, 30, 15);
        assertEquals(time, ChangeTypeHelper.changeType(Timestamp.valueOf(time), LocalDateTime.class));
        assertEquals(time, ChangeTypeHelper.changeType("2024-05-01 08:30:15", LocalDateTime.class));
        // Unparsable text becomes LocalDateTime.MIN instead of throwing.
        assertEquals(LocalDateTime.MIN, ChangeTypeHelper.changeType("not a time", LocalDateTime.class));
        // The round trip through Date keeps every field down to the second.
        assertEquals(time, ChangeTypeHelper.changeType(ChangeTypeHelper.changeType("2024-05-01 08:30:15", Date.class), LocalDateTime.class));

        Geometry point = (Geometry) ChangeTypeHelper.changeType("POINT (1 2)", Geometry.class);
        assertEquals(2, point.getCoordinate().y);
        // a database geometry: 4 bytes of SRID before the WKB
        byte[] wkb = GeometryHelper.getGeomBytes(point);
        // ByteBuffer writes big-endian, so the SRID 4326 fills the first four bytes and the WKB
        // follows unchanged.
        byte[] dbBytes = ByteBuffer.allocate(wkb.length + 4).putInt(4326).put(wkb).array();
        assertEquals(point, ChangeTypeHelper.changeType(dbBytes, Geometry.class));

        // A value already of the target type comes back as the same instance.
        assertSame(time, ChangeTypeHelper.changeType(time, LocalDateTime.class));
        // Null stays null, even for a primitive target.
        assertNull(ChangeTypeHelper.changeType(null, int.class));
    }

    @Test
    void unknownTargetNeedsARegisteredAction() {
        // StringBuilder has no built-in conversion; once a handler is registered, the same call
        // goes through it and appends ! to the text.
        assertThrows(Exception.class, () -> ChangeTypeHelper.changeType("x", StringBuilder.class));

        ChangeTypeHelper.regionChangeTypeHandleAction(StringBuilder.class, dataVal -> new StringBuilder(dataVal + "!"));
        assertEquals("x!", ChangeTypeHelper.changeType("x", StringBuilder.class).toString());
    }
}
