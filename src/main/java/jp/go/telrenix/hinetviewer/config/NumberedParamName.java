/*
 * Lists the kinds of numbered parameter, each with a fixed lowercase base name returned by
 * numberedParamName; StringParameter accepts one as its key.
 */
package jp.go.telrenix.hinetviewer.config;

public enum NumberedParamName {
  DATA    ("data"),
  PERT    ("pert"),
  DIVISION("division"),
  INSIDE  ("inside"),
  HYPO    ("hypo");
  
  private String _numberedParamName;
  
  private NumberedParamName(String numberedParamName) {
    _numberedParamName = numberedParamName;
  }
  
  public String numberedParamName() {
    return _numberedParamName;
  }
}
