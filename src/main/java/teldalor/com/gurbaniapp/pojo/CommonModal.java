package teldalor.com.gurbaniapp.pojo;

import java.io.Serializable;

/**
 * One shabad of a list: its list heading, English and Punjabi titles, audio link and the gurbani ID
 * range of its lines ("<from> AND <to>"). Serializable because it travels in intent extras.
 */
public class CommonModal implements Serializable {
    private String str_heading;
    private String str_english;
    private String str_punjabi;
    private String str_audioLink;
    private String str_line;

    public String getStr_heading() {
        return str_heading;
    }

    public void setStr_heading(String str_heading) {
        this.str_heading = str_heading;
    }

    public String getStr_english() {
        return str_english;
    }

    public void setStr_english(String str_english) {
        this.str_english = str_english;
    }

    public String getStr_punjabi() {
        return str_punjabi;
    }

    public void setStr_punjabi(String str_punjabi) {
        this.str_punjabi = str_punjabi;
    }

    public String getStr_audioLink() {
        return str_audioLink;
    }

    public void setStr_audioLink(String str_audioLink) {
        this.str_audioLink = str_audioLink;
    }

    public String getStr_line() {
        return str_line;
    }

    public void setStr_line(String str_line) {
        this.str_line = str_line;
    }
}
