package jp.go.telrenix.hinetviewer.config;

import java.util.List;

/**
 * 一つの設定項目を表すプロパティを書き取ったり生成したりする機能を提供する。
 * @param <T> 設定値の型。
 */
public interface Parameter<T> {

  /**
   * このプロパティの識別名を返す。
   * @return プロパティの識別名。
   */
  public String name ();

  /**
   * 設定値の文字列をTに変換する。
   * @param value 設定値の文字列。
   * @return Tのインスタンス。
   */
  public T deserialize (String value) throws DeserializeException;

  /**
   * この設定値を文字列に変換する。
   * @param value このパラメータの設定値。
   * @return 設定値を表す文字列。
   */
  public String serialize (T value) throws SerializeException;
  
  /**
   * 値が適正範囲または適正である場合に真を返す。
   * @param value 検査対象の値。
   * @return 値が適正範囲または適正である場合にtrue、そうでなければfalse。
   */
  public boolean isAcceptable (T value);
  
  /**
   * このプロパティがリストかどうかを判定する。
   * @return このプロパティがリストである場合にtrue、そうでなければfalse。
   */
  public boolean isMultiple ();
  
  /**
   * インデックスに相当する整数値を、外向けの名前から抽出する。
   * @param key 外向けに提供している名称。
   * @return インデックスに相当する整数値。
   */
  public int extractParamIndex (String key);
  
  /**
   * プロパティ抽出時に、インデックスに相当する数値付きの外向け名称にアクセスする。
   * @param index インデックス。
   * @return 外向け名称。
   */
  public String getKey (int index);
  
  /**
   * このパラメータの設定値に関するメッセージを返す。
   * @return 設定値に関するメッセージ。
   */
  public String message ();
  
  /**
   * このパラメータのチェックで利用する、リストのインデックスをセットする。
   * @param index リストのインデックス。
   */
  public void setCheckIndex (int index);

  /**
   * null値あるいは空文字列を受け取った場合のメッセージを返す。
   * @param value 格納されている設定値
   * @return null値あるいは空文字列を受け取った場合のメッセージ。
   */
  public List<String> messagesIfEmpty (final Object value);
  
} // interface Parameter
