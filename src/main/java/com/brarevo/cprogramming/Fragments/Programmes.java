/*
 * Hosts a swipeable pager of program categories. Its sixteen pages are each an AllCodes fragment,
 * built from the key at the same index of a string array ("0" to "15"), and their tab titles come
 * from getPageTitle by position. The pages are owned by this fragment's child fragment manager.
 * ActivePager lets other code jump to a page once the view exists.
 */
package com.brarevo.cprogramming.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.brarevo.cprogramming.R;

public class Programmes extends Fragment {

    DatabaseReference connref;
    ViewPager fragments_swipe;
    DatabaseReference databaseReference;
    Query query1;

    public Programmes() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_programmes, container, false);

        init(view);

        // Index and key line up: position p gets key String.valueOf(p), and the array length of 16
        // sets the page count. Position 0's key "0" is the one AllCodes treats as all programs.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"});
        fragments_swipe.setAdapter(pagerAdapter);

        return view;
    }

    private void init(View view) {
        fragments_swipe = view.findViewById(R.id.fragments_swipe);
        databaseReference = FirebaseDatabase.getInstance().getReference("c_programs");
        databaseReference.keepSynced(true);
        query1 = databaseReference.orderByChild("prog_name");
        connref = FirebaseDatabase.getInstance().getReference(".info/connected");
    }

    /**
     * fragments_swipe is only assigned in onCreateView, so this may be called only after the view
     * has been created. Positions run from 0 to 15.
     */
    public void ActivePager(int position) {
        fragments_swipe.setCurrentItem(position);
    }

    /**
     * A FragmentStatePagerAdapter destroys pages that scroll far off-screen and keeps only their
     * saved state. A revisited page gets a new view, and AllCodes then queries the database again.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        Activity activity;
        String[] categorie_no;

        public ViewPagerAdapter(FragmentManager fm, Activity activity, String[] categorie_no) {
            super(fm);
            this.activity = activity;
            this.categorie_no = categorie_no;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: position 3 creates AllCodes with key "3", which shows under the title "Data
            // Structures".
            return AllCodes.newInstance(categorie_no[position]);
        }

        @Override
        public int getCount() {
            return categorie_no.length;
        }

        /**
         * Titles are matched to positions by hand and must stay in step with the key array. Any
         * position outside 0 to 15 gets no title.
         */
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "All";
            else if (position == 1)
                return "Array";
            else if (position == 2)
                return "Basic";
            else if (position == 3)
                return "Data Structures";
            else if (position == 4)
                return "File Handling";
            else if (position == 5)
                return "Formula";
            else if (position == 6)
                return "Functions";
            else if (position == 7)
                return "Loop";
            else if (position == 8)
                return "Others";
            else if (position == 9)
                return "Number";
            else if (position == 10)
                return "Conversion";
            else if (position == 11)
                return "Pattern";
            else if (position == 12)
                return "Pointer";
            else if (position == 13)
                return "Recursion";
            else if (position == 14)
                return "Sort";
            else if (position == 15)
                return "String";
            else
                return null;
        }
    }
}
