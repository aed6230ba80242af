/*
 * Converts track points and paths to and from the text form used in storage and on the server, and
 * measures paths with the haversine formula. A path string is made of point strings, and
 * calculateDistance adds up distanceBetween over neighbouring points.
 */
package com.belrebex.qoffice.biz.trail;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.trail.model.TrailPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Points and paths of work tracks as they are stored and sent: a point is "longitude,latitude", a
 * path its points joined by ";". Distances are in metres along the earth's surface.
 */
public final class TrailGeoUtils {

    /**
     * Mean earth radius in metres, so every distance comes out in metres.
     */
    private static final double EARTH_RADIUS = 6371000;

    private TrailGeoUtils() {
    }

    public static String toPointString(TrailPoint point) {
        // Locale.US keeps the decimal mark a '.', since a ',' would clash with the separator
        // between longitude and latitude. Six decimals is roughly 0.1 m.
        return point == null ? "" : String.format(Locale.US, "%.6f,%.6f", point.getLongitude(), point.getLatitude());
    }

    public static TrailPoint parsePointString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",");
        // Longitude comes first in the text but TrailPoint takes latitude first:
        // "116.400000,39.900000" gives latitude 39.9 and longitude 116.4.
        return new TrailPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }

    public static String toPathString(List<TrailPoint> points) {
        StringBuilder path = new StringBuilder();
        if (points != null) {
            for (TrailPoint point : points) {
                // The separator goes only between points, so one point gives no ';', and a null or
                // empty list gives "".
                if (path.length() > 0) {
                    path.append(';');
                }
                path.append(toPointString(point));
            }
        }
        return path.toString();
    }

    public static List<TrailPoint> parsePathString(String path) {
        List<TrailPoint> points = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            for (String point : path.split(";")) {
                points.add(parsePointString(point));
            }
        }
        return points;
    }

    /** Length of the path in metres. */
    public static double calculateDistance(List<TrailPoint> points) {
        double distance = 0;
        // Fewer than two points give 0.
        for (int i = 1; i < points.size(); i++) {
            distance += distanceBetween(points.get(i - 1), points.get(i));
        }
        return distance;
    }

    public static double distanceBetween(TrailPoint a, TrailPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine: rounding can push the root of h just above 1, and the min keeps asin from
        // returning NaN. One degree of latitude comes to about 111,195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A record left open can be taken up again only on the day it was started. */
    public static boolean isRecordContinuable(long startTime) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar now = Calendar.getInstance();
        // Compares calendar year and day in the phone's time zone, so a record started at 23:50
        // cannot be continued at 00:10.
        return start.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
