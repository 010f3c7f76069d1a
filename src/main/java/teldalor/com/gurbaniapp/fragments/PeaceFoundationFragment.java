/*
 * Shows an information page with a scrollable block of fixed text and a donate button.
 * onCreateView inflates the layout and hands its root to initViews. initViews switches the host
 * activity's toolbar to title mode, showing the header with the page name and hiding the search
 * row, then fills the text view and wires the button. Pressing the button opens a fixed donation
 * web address through an ACTION_VIEW intent aimed at one browser package. No state is kept beyond
 * the view references set in initViews.
 */
package teldalor.com.gurbaniapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.R;

public class PeaceFoundationFragment extends Fragment {

    View view;
    TextView detail,fragmentHeader;
    Toolbar toolbar;
    RelativeLayout rlSearch;
    EditText etSearchText;
    LinearLayout DonateBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters on the layout's root element are not
        // resolved against the container; the framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragmentpeacefoundation1,null);
        initViews(view);
        return view;
    }

    /**
     * The parameter shadows the view field, but both refer to the same inflated root here because
     * onCreateView assigns the field before calling this method.
     */
    private void initViews(View view)
    {
        // Toolbar views are looked up in the host activity, so this fragment needs the activity
        // layout to hold a toolbar with a header, a search row and a search field under these ids.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar);
        fragmentHeader= (TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch = (RelativeLayout) toolbar.findViewById(R.id.rlSearch);
        etSearchText= (EditText) toolbar.findViewById(R.id.etSearchText);
        DonateBtn = (LinearLayout) view.findViewById(R.id.DonateBtn);
        // The toolbar is shared, and SearchFragment sets the opposite state, so both visibilities
        // are set here rather than relying on whatever the previous screen left.
        fragmentHeader.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE );
        fragmentHeader.setText("Peace Foundation");
        detail = (TextView) view.findViewById(R.id.detail);
        // ScrollingMovementMethod lets the text view scroll its own content, which the long text
        // below needs once it is taller than the view.
        detail.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Fixed long-form text about the foundation, split into paragraphs by blank lines
        // ("\n\n"); it is set again each time the view is created.
        detail.setText("Dr Jaswant Pal Kohli was born in India in the year 1956 after which he migrated to Nairobi in " +
                "Africa at only five months old with his parents. Thereafter, he returned back to India in the year 1962 when " +
                "he was six years old where his early childhood begun, influenced at large by the teachings of Sri Guru Nanak Dev Ji. "+
                "Upon completing his primary education at the Government High School in Nakodar he migrated to England where he " +
                "joined his father in 1967. Jaswant resumed his secondary education at Thomas Telford High school from age eleven " +
                "leading into further education and heading for University. Despite all geographical and environmental changes" +
                " Jaswant\u2019s heart and mind always remained focused with his passion for Sikhism inherently growing stronger.\n\n"+


        "In the year 1974 Jaswant Pal baptised as an orthodox Amritdhari Sikh having experienced various physical, " +
                "emotional, and spiritual conjectures. From this point on, his mission to guide humanity became the " +
                "prognostic ambition.\n\n" +

        "Jaswant's father, Sr Gurdev Pal Kohli deceased in 1976 leaving him and the family in consternation. " +
                "Jaswant being dutiful by nature, sacrificed his milieu academia in order to maintain and nurture family " +
                "responsibilities bestowed upon him at the mere age of twenty.\n\n" +

        "Given his artistic background and talent, Jaswant manifested his skills to relay religious insights creating" +
                " masterful works of art, which in turn led to the development of a thriving career in Signwriting and Printing." +
                " The first handwritten signage Jaswant produced still presents the forefront of the Palki Sahib Ji at the " +
                "Ramgarhia Sikh Temple, Stoke-On-Trent. The entrepreneurial dexterity in Jaswant enabled the business to grow " +
                "steadily, and hence the successful establishment of Sample Signcraft Co.\n\n" +

        "Alongside daily routines Jaswant continued searching religious truths, which he felt lay amongst the teachings " +
                "of Guru Nanak Dev Ji, and indeed the Gurus, ultimately epitomised within the Sri Guru Granth Sahib Ji." +
                "Given the contextualised circumstances, in 1997 his committed beliefs spiralled into setting up a trust, " +
                "namely The Peace Foundation, in a vivid attempt to promote a deeper understanding of Sikhism.\n\n" +


        "Indian Festivals, a Punjabi book published in 2001 with English translations, explaining the significance of " +
                "numerous auspicious Indian events was made available to all leading libraries throughout the United Kingdom." +
                " In addition, Jaswant ensured this book was delivered to Sikh Temples within Britain to capacitate Sangat awareness.\n\n"+

        "In late December 2014 a religiously propelled realisation dawned upon Jaswant to excel his mission on Sikh doctrines " +
                "via electronic applications. Such an App includes the Gurbani and Shabad by Guru Nanak Dev Ji. Thus efficiently " +
                "providing more readily sufficient sources of information on the Gurbani based on ongoing developmental knowledge " +
                "and research to inspire and encourage forthcoming generations interested in Sikh scriptures.\n\n"+

        "Dr Jaswant Pal Kohli BSYA (Hom.), Dip HM (inst. NH) is Managing Director at Sample Signcraft Co. He also practices his fervent " +
                "interests in complimentary therapies since being qualified as a Homoeopathic, Nutrition, Ayurvedic & Herbal Medicine " +
                "Practitioner. \n\n"+


        "In addition, as Trustee for The Peace Foundation (Promoting Gurbani Vichar) and being a member of the Education " +
                "Committee of Sikh Council UK, Jaswant Pal continues to share his dedication towards the Sikh faith.");

        // The listener sits on the whole LinearLayout, so a tap anywhere in the donate row
        // triggers it.
        DonateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // setPackage restricts resolution to that single browser package; if it is not
                // installed or cannot handle the link, startActivity throws
                // ActivityNotFoundException, which nothing here catches.
                intent.setPackage("com.android.chrome");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://charity.example/donation/"));
                startActivity(intent);
            }
        });
    }

}
