// Stand-in for Google Maps' CircleOptions (play-services-maps, whose map needs the device's Play
// services, absent from this host): what GoogleMap.addCircle draws.
package com.google.android.gms.maps.model;

/**
 * Keeps only centre, radius, colours and stroke width, while the library's CircleOptions also sets
 * z-index, visibility and clickability.
 */
public final class CircleOptions {

    private LatLng center;
    private double radius;
    private int strokeColor = 0xff000000, fillColor;
    private float strokeWidth = 10f;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
