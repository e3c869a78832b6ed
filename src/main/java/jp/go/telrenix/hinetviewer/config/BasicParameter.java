/*
 * Base for typed configuration parameters: it turns a line's value text into a typed value and
 * back. For multi-valued parameters it also maps the varying part of each line name to an integer
 * index. deserialize and serialize wrap the subclass conversions with the subclass's isAcceptable
 * check, so a value is either accepted or a DeserializeException or SerializeException is thrown.
 * The index comes either from the digits after a numbered prefix or from the first capture group
 * of the name regex. In the capture-group case, indexes are handed out in order of first
 * appearance, and the original line name is kept for writing back.
 */
package jp.go.telrenix.hinetviewer.config;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.go.telrenix.hinetviewer.Lang;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public abstract class BasicParameter<T> implements Parameter<T>{
	private final String _name;
	private final NumberedParamName _numberedString;
	private boolean _isMultiple;
	private boolean _required =false;
	/**
	 * keyToIndex pairs each captured key with its index. indexToName pairs each index with the
	 * full line name used when writing.
	 */
	private BidiMap keyToIndex=new DualHashBidiMap();
	private BidiMap indexToName=new DualHashBidiMap();
	
	public BasicParameter(final String name, final boolean required){
		this(name,(NumberedParamName)null,false, required);
	}

	public BasicParameter(final String name,final NumberedParamName numberedString, final boolean required){
		this(name,numberedString,true, required);
	}

	/**
	 * defaultKey is not used here. This builds a multi-valued parameter whose index comes from the
	 * capture group in name.
	 */
	public BasicParameter(final String name, final String defaultKey,final boolean required){
		this(name,(NumberedParamName)null,true, required);
	}

	private BasicParameter(final String name,final NumberedParamName numberedString, final boolean isMultiple,final boolean required){
		_name=name;
		_numberedString=numberedString;
		_isMultiple=isMultiple;
		_required =required;
	}

	public String name(){
		return _name;
	}
	
	public final T deserialize(final String str)throws DeserializeException{
		T value=null;
		try{
			// A DeserializeException from the subclass passes through unchanged. Any other
			// exception or error is wrapped, so callers need to catch only one type.
			value=doDeserialize(str);
		}catch(DeserializeException e){
			throw e;
		}catch(final Throwable e){
			throw new DeserializeException(this,str,e);
		}
		if(isAcceptable(value)) return value;
		// Reached when the conversion worked but isAcceptable rejected the value, so the
		// subclass's message text explains why.
		throw new DeserializeException(this,str,message());
	}
	protected abstract T doDeserialize(final String str);

	public final String serialize(final T value)throws SerializeException{
		if(isAcceptable(value)) return doSerialize(value);
		throw new SerializeException(this, value);
	}
	
	protected abstract String doSerialize(final T value);
	
	public final String toString(){
		return name();
	}

	public boolean isMultiple(){
		return _isMultiple;
	}

	public int keyToIndex(final String key){
		Integer index=(Integer)keyToIndex.get(key);
		if(index==null) return 0;
		return index.intValue();
	}
	
	public int addKey(final String key,final String original){
		Integer ret=(Integer)keyToIndex.get(key);
		if(ret==null){
			// New keys are numbered from 1 in the order they appear: the first key gets 1 and the
			// second gets 2. A repeated key keeps its first index.
			ret=new Integer(keyToIndex.size()+1);
			keyToIndex.put(key,ret);
			indexToName.put(ret,original);
		}
		return ret.intValue();
	}

	public int extractParamIndex(final String str){
		if(!_isMultiple) throw new IllegalStateException("This is not multiple param.");
		int index;
		if(_numberedString==null){
			// name must be a regex with a capture group that matches the whole of str. Otherwise
			// group(1) throws IllegalStateException.
			Matcher matcher=Pattern.compile(_name).matcher(str);
			matcher.matches();
			index=addKey(matcher.group(1),str);
		}else{
			// The index is the digits after the numbered prefix. With a prefix P, the name "x P12
			// y" gives 12.
			Matcher matcher=Pattern.compile(_numberedString.numberedParamName()+"[1-9][0-9]*").matcher(str);
			matcher.find();
			index=Integer.parseInt(matcher.group().replaceFirst(_numberedString.numberedParamName(),""));
		}
		// Runs in both branches, so getKey can return the latest line name seen for this index.
		indexToName.put(new Integer(index), str);
		return index;
	}
	
	public String getKey(final int index){
		if(!_isMultiple) throw new IllegalStateException("This is not multiple param.");
		if(_numberedString==null){
			// Returns the line name last stored for this index, or null if there is none.
			return (String)indexToName.get(index);
		}
		// Rewrites the literal text "[1-9]\d*" or "[1-9][0-9]*" that follows the prefix in the
		// name, putting the index in its place.
		return Pattern.compile(_numberedString.numberedParamName()+"\\[1-9\\](\\\\d|\\[0-9\\])\\*").matcher(_name).replaceFirst(_numberedString.numberedParamName()+index);
	}

	/**
	 * Does nothing by default. AreaParameter overrides it to pick the range check for the part
	 * being read.
	 */
	public void setCheckIndex(final int index) {
	}
	
	protected final boolean required(){
		return _required;
	}

	public List<String> messagesIfEmpty(final Object obj){
		final List<String> messages=new ArrayList<String>();
		// A missing value is an error only for required parameters. Optional ones return an empty
		// list.
		if(obj==null&&required()) {
			messages.add(Lang.getString("message.requiredParameter",_name));
			System.out.println(Lang.getString("message.requiredParameter",_name));
		}
		return messages;
	}
	
	protected Color stringToColor(final String colorString){
		// Expects decimal "red/green/blue", such as "255/128/0". Color's constructor throws
		// IllegalArgumentException for parts outside 0 to 255.
		final String[] rgb=colorString.split("/");
		if(rgb.length != 3) throw new DeserializeException(this,colorString," cannot be paresed to color.");
		int red,green,blue;
		try {
			red	 =Integer.parseInt(rgb[0]);
			green=Integer.parseInt(rgb[1]);
			blue =Integer.parseInt(rgb[2]);
		} catch (final NumberFormatException e) {
			throw new DeserializeException(this,colorString,e);
		}
		return new Color(red, green, blue);
	}

	protected Integer stringToInteger(final String  str){
		try {
			return Integer.valueOf(str);
		} catch (final NumberFormatException e) {
			throw new DeserializeException(this,str,e);
		}
	}
	
	protected String colorToString(final Color color){
		// Writes the same slash format that stringToColor reads, so a color survives a write and a
		// read.
		return color.getRed()+"/"+color.getGreen()+"/"+color.getBlue();
	}
}
