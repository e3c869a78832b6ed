/*
 * Reads and writes yes/no switches. It accepts yes, no, true or false in any letter case, and
 * writes yes or no, or an empty value for null.
 */
package jp.go.telrenix.hinetviewer.config;

import jp.go.telrenix.hinetviewer.Lang;

import org.apache.commons.lang.StringUtils;

public class BooleanParameter extends BasicParameter<Boolean>{
	/**
	 * Always false, and value() returns this field, not any value read from a file.
	 */
	private final Boolean _paramBoolean=new Boolean(false);

	public BooleanParameter(final String name,final NumberedParamName numberedString, final boolean required) {
		super(name,numberedString,required);
	}

	public BooleanParameter(final String name, final String defaultKey, final boolean required) {
		super(name,defaultKey,required);
	}

	public BooleanParameter(final String name,final boolean required) {
		super(name,required);
	}

	public final Boolean value(){
		return _paramBoolean;
	}

	/**
	 * Every parsed Boolean is accepted, because doDeserialize already rejects unknown text.
	 */
	@Override
	public final boolean isAcceptable(final Boolean value){
		return true;
	}
	
	@Override
	protected final Boolean doDeserialize(final String str){
		boolean booleanVal=false;
		// Null or empty text reads as false. Text other than the four words, such as "on", throws
		// with the localized boolean message.
		if(StringUtils.isEmpty(str))booleanVal= false;
		else if(str.equalsIgnoreCase("yes"))booleanVal=new Boolean(true);
		else if(str.equalsIgnoreCase("no"))booleanVal=new Boolean(false);
		else if(str.equalsIgnoreCase("true"))booleanVal=Boolean.valueOf(str);
		else if(str.equalsIgnoreCase("false"))booleanVal=Boolean.valueOf(str);
		else throw new DeserializeException(this, str,message());
		return new Boolean(booleanVal);
	}
	@Override
	protected final String doSerialize(final Boolean value){
		// Null is written as an empty value, which doDeserialize reads back as false.
		if(value==null)return "";
		if(value)return "yes";
		return "no";
	}
	public final String message(){
		return Lang.getString("message.illegalConfigForBoolean",name());
	}
}
