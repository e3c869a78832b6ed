/*
 * Holds the four edge values of a rectangular area, read only through getters; the constructor
 * takes them in west, east, south, north order.
 */
package jp.go.telrenix.hinetviewer.graph;

public class MapArea
{

	private double _east;
	private double _west;
	private double _south;
	private double _north;

	public MapArea( double west, double east, double south, double north )
	{
		_east = east;
		_west = west;
		_south = south;
		_north = north;
	}

	public final double getEast()
	{
		return _east;
	}

	public final double getWest()
	{
		return _west;
	}

	public final double getSouth()
	{
		return _south;
	}

	public final double getNorth()
	{
		return _north;
	}

}
