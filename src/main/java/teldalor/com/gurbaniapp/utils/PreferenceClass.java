/*
 * Wraps the app's private "MyPref" shared preferences with typed getters and setters for font
 * size, the selected dialog option and the saved page of three texts. Each setter commits at once
 * through one editor made in the constructor. Each getter falls back to a default when its key is
 * missing: 20 for font size, and 1 for the selected option and each page.
 */
package teldalor.com.gurbaniapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceClass {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PreferenceClass(Context context) {
        this.context = context;
        // Every instance shares the "MyPref" file.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // This single editor is reused by every setter, and commit writes synchronously, so a
        // value is saved before the setter returns.
        editor = pref.edit();
    }

    public void setFontSize(int fontSize) {
        editor.putInt("textsize", fontSize);
        editor.commit();
    }

    public int getFontSize() {
        // This default of 20 is what Constants maps to seek bar progress 0.
        return pref.getInt("textsize", 20);
    }
    public void setCheckBox(int checkBoxSelected){
        editor.putInt("SelectedBox", checkBoxSelected).commit();
    }
    public int getCheckBox(){
        return pref.getInt("SelectedBox",1);
    }

    // ************** Saved page _ Granth Sahib

    public void setGranthSahibPage(int page) {
        editor.putInt("selectedPage", page);
        editor.commit();
    }

    public int getGranthSahibPage() {
        return pref.getInt("selectedPage", 1);
    }
    // ************** Sukhmani Sahib selected Page
    public void setSukhmaniSahibPage(int selectedPage){
        editor.putInt("sukhmani_sahib_selected_page",selectedPage);
        editor.commit();
    }
    public int getSukhmaniSahibPage(){
        return pref.getInt("sukhmani_sahib_selected_page",1);
    }
    // ************** Asa War selected Page
    public void setAssaWarPage(int selectedPage){
        editor.putInt("asa_war_selected_page",selectedPage);
        editor.commit();
    }
    public int getAssaWarPage(){
        return pref.getInt("asa_war_selected_page",1);
    }
}
