/*
 * Handles a five-part area setting whose parts arrive as separate lines, each named by the area
 * pattern plus a suffix such as "pos2 north". Config first asks extractParamIndex for the part
 * number, then passes that number to setCheckIndex, and only then deserializes. The stored index
 * chooses the range type and the message text, so it must be set just before each value is
 * converted.
 */
package jp.go.telrenix.hinetviewer.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.go.telrenix.hinetviewer.Lang;

public class AreaParameter extends DoubleParameter{
	
	private int _checkIndex;
	
	public AreaParameter(final String pattern){
		super(pattern,true);
	}
	
	@Override
	public final int extractParamIndex(final String str){
		// Uses a suffix test on the whole line name, so "kanto pos2 north" gives 4. A name with
		// none of these suffixes gives 0.
		if(str.endsWith("pos1 east")) return 1;
		if(str.endsWith("pos1 north")) return 2;
		if(str.endsWith("pos2 east")) return 3;
		if(str.endsWith("pos2 north"))return 4;
		if(str.endsWith("zoom"))return 5;
		return 0;
	}	
	
	@Override
	public final boolean isMultiple(){
		return true;
	}
	@Override
	protected final NumberChecker.Type getType(){
		// Parts 1 and 3 are longitudes, 2 and 4 are latitudes, and 5 is the zoom. Index 0 or any
		// other value has no range type.
		switch(_checkIndex){
			case  1:return NumberChecker.Type.MAP_LONGITUDAL_RANGE;
			case  2:return NumberChecker.Type.MAP_LATIITUDAL_RANGE;
			case  3:return NumberChecker.Type.MAP_LONGITUDAL_RANGE;
			case  4:return NumberChecker.Type.MAP_LATIITUDAL_RANGE;
			case  5:return NumberChecker.Type.INTEGER_100_TO_1200;
			default:return null;
		
		}
	}
	
	@Override
	public final void setCheckIndex(final int paramIndex){
		_checkIndex=paramIndex;
	}
	
	@Override
	public final String message(){
		// With no range type selected there is nothing to build the message from, so the text is
		// empty.
		if(getType()==null) return "";
		final String name=name().replace(".*","");
		return name+" "+paramName(_checkIndex)+"は"+
			getType().getMessage();
	}
	
	private String paramName(final int index){
		switch(index){
			case 1:return "pos1 east";
			case 2:return "pos1 north";
			case 3:return "pos2 east";
			case 4:return "pos2 north";
			case 5:return "zoom";
			default:return "";
		}
		
	}
	
	@Override
	public final List<String> messagesIfEmpty(final Object obj){
		// A null value means no line for this area was read at all, and the base class reports
		// that. Otherwise each of the five parts missing from the map gets its own
		// required-parameter message, such as one for "kanto zoom".
		if(obj==null) return super.messagesIfEmpty(obj);
		final List<String> ret=new ArrayList<String>();
		@SuppressWarnings("unchecked")
		final Map<Integer,Object> values=(Map<Integer,Object>)obj;
		for(int i=1;i<=5;i++){
			if(values.get(new Integer(i))==null){
				ret.add(Lang.getString("message.requiredParameter", name().replace(".*", "")+" "+paramName(i)));
			}
		}
		return ret;
	}
}
