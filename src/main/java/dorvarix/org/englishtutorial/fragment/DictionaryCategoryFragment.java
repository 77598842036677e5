/*
 * Inflates the dictionary category layout, reads an optional title argument, then calls loadData
 * and setupViews in that order before returning the view. loadData and setupViews contain no
 * statements here, so nothing is bound to the layout.
 */
package dorvarix.org.englishtutorial.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dorvarix.org.englishtutorial.R;

public class DictionaryCategoryFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dictionay_category_fragment, container, false);
        activity = getActivity();
        readArguments();
        loadData();
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {
           // title stays null when there are no arguments or the "title" key is absent.
           title = args.getString("title");
        }
    }

    private void loadData(){

    }

    private void setupViews(){

    }
}
