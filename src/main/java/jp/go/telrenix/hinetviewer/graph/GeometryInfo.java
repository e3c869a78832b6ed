/*
 * Holds a mesh for contour tracing: vertex positions, one value per vertex in the same order, and
 * vertex indices that drawContour fills four per quad cell. Setters keep the given arrays without
 * copying.
 */
package jp.go.telrenix.hinetviewer.graph;

import javax.vecmath.Point3d;

public class GeometryInfo {



    private Point3d [] _vertices;

    private int[] _indices;

    private double [] _values;

    public final int[] getIndices() {
        return _indices;
    }

    public final void setIndices(int[] indices) {
        _indices = indices;
    }

    public final double[] getValues() {
        return _values;
    }
    
    public final void setValues(double[] values) {
        _values = values;
    }

    public final Point3d[] getVertices() {
        return _vertices;
    }

    public final void setVertices(Point3d[] vertices) {
        _vertices = vertices;
    }
    
}
