/*
 * Computes a point part way between two coordinates for a given fraction. The Spherical
 * implementation follows the great circle instead of blending latitude and longitude directly: it
 * converts both points to radians, finds the angle between them, blends their 3D unit vectors with
 * spherical linear interpolation, and converts the result back to degrees.
 */
package ws.mirirex.tigerearth.bams.controller;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);

            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Central angle in radians; it sets both the early exit and the weights below.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);

            // Near 0 (same point) or near pi (opposite points), sin is almost zero and the
            // divisions would blow up, so the start point is returned for every fraction.
            if (sinAngle < 1E-6) {
                return from;
            }

            // For fraction 0, a = 1 and b = 0, giving from; for fraction 1, a = 0 and b = 1,
            // giving to; for 0.5 both weights are equal.
            double a = sin((1 - fraction) * angle) / sinAngle;
            double b = sin(fraction * angle) / sinAngle;

            double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
            double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
            double z = a * sin(fromLat) + b * sin(toLat);

            // atan2 recovers latitude and longitude from the blended vector, so longitude lands in
            // -180..180 degrees.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Haversine formula: the central angle in radians, from 0 for identical points up to pi
         * for opposite ones.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2)
                    + cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
