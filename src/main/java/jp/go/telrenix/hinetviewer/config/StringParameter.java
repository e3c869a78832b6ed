/*
 * Configuration setting whose value stays a plain string. It can be checked against a regular
 * expression that is compiled once, in the constructor. Deserializing returns the text unchanged,
 * and serializing turns null into an empty string. isAcceptable treats null as empty before
 * matching, and the constructors that take no pattern accept any value.
 */
package jp.go.telrenix.hinetviewer.config;

import java.util.regex.Pattern;

/**
 * Propertyから読み書きされるString値を持つ設定項目を定義するクラス。
 */
public class StringParameter extends BasicParameter<String> {
  
  /**
   * このプロパティの設定値が持たなければいけないパターン。
   */
  private final Pattern _pattern;
  
  /**
   * この設定項目に対するエラーメッセージ。
   */
  private String _message;
  
  
  public StringParameter (final String name, final boolean required) {
    super(name, required);
    _pattern = null;
  }
  
  public StringParameter (final String name, final NumberedParamName key, final boolean required) {
    super(name, key, required);
    _pattern = null;
  }
  
  public StringParameter (final String name, final String key, final boolean required) {
    super(name, key, required);
    _pattern = null;
  }
  
  /**
   * プロパティ文字列生成。
   * @param name このパラメータの識別子。
   * @param pattern 正規表現。
   */
  public StringParameter (final String name, final String pattern,
                          final boolean required,
                          final String message) {
    super (name, required);
    _message = message;
    // matches() in isAcceptable needs the whole value to fit, so the pattern [0-9]+ accepts "42"
    // but rejects "42a"; a null pattern turns the check off.
    _pattern = pattern == null ? null : Pattern.compile (pattern);
  }
  
  public StringParameter (final String name, final String pattern,
                          final NumberedParamName key,
                          final boolean required, final String message) {
    super (name, key, required);
    _message = message;
    _pattern = pattern == null ? null : Pattern.compile (pattern);
  }
  
  @Override
  public final boolean isAcceptable (String value) {
    if (value == null) {
      value = "";
    }
    if (_pattern == null) {
      return true;
    }
    return _pattern.matcher(value).matches();
  }
  
  @Override
  protected final String doDeserialize (final String value) {
    return value;
  }
  
  @Override
  protected final String doSerialize (final String value) {
    return value == null ? "" : value;
  }

  @Override
  public final String message () {
    // Joins the parameter name to the stored message with the Japanese particle は.
    return name () + "は" + _message;
  }

} // class StringParameter
