/*
 * Holds parameter values read from a text file of name=value lines and can write them back in the
 * same form. The constructor reads the file straight away. Each line is matched against the
 * subclass's parameter list, converted by that parameter, and stored in one map. Failures become
 * localized messages rather than exceptions. Single-valued parameters map directly to their value,
 * while multi-valued ones map to an inner map from index to value. After all lines are read,
 * empty-value and cross-parameter checks add further messages, which callers fetch through
 * errorMessages.
 */
package jp.go.telrenix.hinetviewer.config;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.io.TextFileReader;

public abstract class Config{
	private URL _url;
	private List<String> _errorMessages=new ArrayList<String>(); 
	/**
	 * Single-valued parameters map to their value, and multi-valued ones map to a Map from Integer
	 * index to value.
	 */
	private Map<Parameter,Object> _values=new HashMap<Parameter,Object>();
	
	public Config(final TextFileReader tr)throws IOException{
		init();
		_url=tr.getURL();
		// readFrom calls the abstract hirableParameters before the subclass constructor body runs,
		// so implementations must not depend on subclass instance fields.
		readFrom(tr);
	}
	
	public Config(){
		init();
	}
	
	private void readFrom(final TextFileReader  tr)throws IOException{
		final List<String> contents=tr.read();
		final Parameter<?>[] params=hirableParameters();
		_errorMessages=new ArrayList<String>();
		for(final Iterator<String> it=contents.iterator();it.hasNext();){
			final String cont=it.next().trim();
			// Lines starting with '#' and blank lines are skipped.
			if(cont.startsWith("#")||cont.length()==0)continue;
			// Splits at the first '=' only, so "a=b=c" gives name "a" and value "b=c". A line with
			// no '=' gets an empty value.
			final String[] nameAndVal=cont.split("=",2);
			final String name=nameAndVal[0];
			final String val=nameAndVal.length==1?"":nameAndVal[1];
			Parameter<?> param=null;
			for(int i=0;i<params.length;i++){
				// Parameter names are regexes that must match the whole line name, and the first
				// match is used.
				if(name.matches(params[i].name())){
					param=params[i];
					break;
				}
			}
			if(param==null){
				_errorMessages.add(Lang.getString("message.unusableParameter", name));
				continue;
			}
			try{
				putValue(param,name,val);
			}catch(final DeserializeException e){
				_errorMessages.add(Lang.getString("message.illegalParameter", name, e.getSrc()));
				System.out.println(Lang.getString("message.illegalParameter", name, e.getSrc()));
			}
		}
		// These checks run after all lines are read, so a value given on any line counts as
		// present.
		_errorMessages.addAll(checkEmpty());
		_errorMessages.addAll(checkMutualRelationship());
	}
	
	private void putValue(final Parameter<?> param,final String paramName,final String paramValue){
		if(param==null) throw new RuntimeException();
		if(param.isMultiple()){
			final int paramIndex=param.extractParamIndex(paramName);
			@SuppressWarnings("unchecked")
			Map<Integer,Object> map=(Map<Integer,Object>)_values.get(param);
			if(map==null) map=new HashMap<Integer,Object>();
			// Must come before deserialize, so the parameter checks the value against the range
			// for this index.
			param.setCheckIndex(paramIndex);
			map.put(new Integer(paramIndex), param.deserialize(paramValue));
			// Putting the map back covers the first value, when the map was only just created.
			_values.put(param, map);
		}else{
			_values.put(param, param.deserialize(paramValue));
		}
		return;
	}
	
	private void init() {
	}

	private List<String> checkEmpty(){
		final List<String> messages=new ArrayList<String>();
		final Parameter<?>[] params=hirableParameters();
		for(int i=0;i<params.length;i++){
			final Object value=_values.get(params[i]);
			messages.addAll(params[i].messagesIfEmpty(value));
		}
		return messages;
	}
	
	public final String toString(){
		String ret="";
		for(int i=0;i<hirableParameters().length;i++){
			final Parameter param=hirableParameters()[i];
			if(!param.isMultiple()){
				// Every listed single-valued parameter is written, even one never read. The
				// parameter's serialize decides what a null value becomes.
				String value=param.serialize(_values.get(param));
				if(value==null)value="";
				ret+=param.name()+"="+value+"\n";
			}else{
				final Map<?,?> map=(Map<?,?>)_values.get(param);
				if(map==null)continue;
				// HashMap keys come out in no fixed order, so indexed lines may be written in a
				// different order than they were read.
				final Integer[] indexes=map.keySet().toArray(new Integer[]{});
				for(int j=0;j<indexes.length;j++){
					String value=param.serialize(map.get(indexes[j]));
					// getKey rebuilds the line name for this index from the captured key or the
					// numbered prefix.
					final String paramName=param.getKey(indexes[j]);
					if(value==null)value="";
					ret+=paramName+"="+value+"\n";
				}
			}
		}
		return ret;
	}

	public abstract Parameter<?>[] hirableParameters();

	
	public final Boolean booleanValue(final Parameter<Boolean> param){
		return (Boolean)_values.get(param);
	}

	public final Integer integerValue(final Parameter<Integer> param){
		return (Integer)_values.get(param);
	}

	public final Double doubleValue(final Parameter<Double> param){
		return (Double)_values.get(param);
	}

	public final String stringValue(final Parameter<String> param){
		return (String)_values.get(param);
	}

	public final Color colorValue(final Parameter<Color> param){
		return (Color)_values.get(param);
	}
	public final Color colorValue(final int index,final Parameter<Color> param){
		return (Color)getIndexedValue(param, index);
	}
 

	public final Boolean booleanValue(final int index,final Parameter<Boolean> param){
		return (Boolean)getIndexedValue(param, index);
	}
	
	public final Integer integerValue(final int index,final Parameter<Integer> param){
		return (Integer)getIndexedValue(param, index);
	}
	
	public final Double doubleValue(final int index,final Parameter<Double> param){
		return (Double)getIndexedValue(param, index);
	}

	public final String stringValue(final int index,final Parameter<String> param){
		return (String)getIndexedValue(param, index);
	}
	
	public final ContourLineSetting contourLineValue(final String key, final ContourLineParameter param){
		return (ContourLineSetting)getIndexedValue(param,param.keyToIndex(key));
	}

	public final HypoMechanismSetting hypoMechanismValue(final HypoMechanismParameter param){
		return (HypoMechanismSetting)_values.get(param);
	}

	public final HypoMechanismSetting hypoMechanismValue(final int index,final HypoMechanismParameter param){
		return (HypoMechanismSetting)getIndexedValue(param,index);
	}
	
	public final void removeValue(final Parameter param){
		_values.remove(param);
	}

	public final void setValue(final Parameter param,final Object val){
		// Ignored for multi-valued parameters, which need an index and go through the indexed
		// overload.
		if(param.isMultiple()) return;
		_values.remove(param);
		_values.put(param,val);
	}

	public final void setValue(final int index,final Parameter param,final Object val){
		if(!param.isMultiple()) return;
		Map<Integer,Object> map=(Map<Integer,Object>)_values.get(param);
		// Creates the inner map on first use, so a value can be set for a parameter the file never
		// mentioned.
		if(map==null){
			map=new HashMap<Integer,Object>();
			_values.put(param,map);
		}
		Integer paramIndex=new Integer(index);
		map.remove(paramIndex);
		map.put(paramIndex,val);
	}

	/**
	 * An unknown key is registered first, so the value is saved under its own key.
	 */
	public final void setValue(final String key,final BasicParameter<?> param,final Object val){
		// The stored line name is the parameter name with its literal "(.+)" replaced by the key.
		// For example, "line (.+) color" with key "a" gives "line a color".
		setValue(param.addKey(key,param.name().replace("(.+)",key)),param,val);
	}

	private Object getIndexedValue(final Parameter param,final int index){
		final Map<Integer,Object> map=(Map<Integer,Object>)_values.get(param);
		// Returns null when the parameter has no values at all or none at this index.
		if(map==null) return null;
		return map.get(new Integer(index));
	}

	public final Integer[] getIndexes(final Parameter param) {
		final Map<Integer,Object> map=(Map<Integer,Object>)_values.get(param);
		// Returns an empty array rather than null, so callers can loop without a check.
		if(map==null) return new Integer[]{};
		return map.keySet().toArray(new Integer[]{});
	}

	/**
	 * A hook for subclasses; the base class finds no relationship errors.
	 */
	protected List<String> checkMutualRelationship(){
		return new ArrayList<String>();
	}
	public final List<String> errorMessages(){
		return _errorMessages;
	}

	public final URL getURL(){
		return _url;
	}

	public final void addErrorMessages(final List<String> messages){
		_errorMessages.addAll(messages);
	}
}
