/*
 * Unchecked exception declared by Parameter.serialize, constructed from the parameter and the
 * value being serialized.
 */
package jp.go.telrenix.hinetviewer.config;

public class SerializeException extends RuntimeException {
  
  private static final long serialVersionUID = -4180058839457145111L;
  
  public SerializeException (Parameter param, Object value) {
  }
}
