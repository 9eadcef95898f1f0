/*
 * Carries a longitude/latitude pair and renders it as WKT POINT text, either as given or after
 * projecting through GeometryHelper.xyToMercator; Lombok supplies the accessors, equals/hashCode
 * and the empty and all-fields constructors.
 */
package hw.topevery.framework.dto;

import hw.topevery.framework.GeometryHelper;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PointDto implements Serializable {

    private Double Lng;

    private Double Lat;


    public PointDto(double lng, double lat) {
        this.setLng(lng);
        this.setLat(lat);
    }

    /**
     * 获取WKT
     */
    public String toWellKnownText() {
        // %f prints six decimals, so Lng 113.5 and Lat 22.3 give POINT(113.500000 22.300000).
        return String.format("POINT(%f %f)", this.Lng, this.Lat);
    }

    /**
     * 获取WKT墨卡托坐标
     */
    public String toMectorWellKnownText() {
        return String.format("POINT(%f %f)", GeometryHelper.xyToMercator(this.Lng, this.Lat).x,GeometryHelper.xyToMercator(this.Lng, this.Lat).y);
    }
}
