/*
 * Holds a katha's name and link as two mutable strings, set together by the constructor and each
 * read or replaced through its own getter and setter.
 */
package teldalor.com.gurbaniapp.pojo;

public class KathaModel {
    String kathaName, kathaLink;

    public KathaModel(String kathaName, String kathaLink) {
        this.kathaName = kathaName;
        this.kathaLink = kathaLink;
    }

    public String getKathaName() {
        return kathaName;
    }

    public void setKathaName(String kathaName) {
        this.kathaName = kathaName;
    }

    public String getKathaLink() {
        return kathaLink;
    }

    public void setKathaLink(String kathaLink) {
        this.kathaLink = kathaLink;
    }
}
