/*
 * Pager adapter that serves fragments and page titles from two lists. getItemPosition returns
 * POSITION_NONE, so after setFragments every page is rebuilt from the new list.
 */
package com.vallevo.panchakanya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentArrayList;

    public ArrayList<String> titles;


    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragmentArrayList = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are taken from the list, not created here; the same list order sets the page
        // order.
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the same index, so the titles list needs at least as many
        // entries as there are pages.
        return titles.get(position);
    }

    public void setFragments(List<Fragment> fragmentArrayList){
        this.fragmentArrayList = fragmentArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager no existing page keeps its place, so all pages are dropped and recreated
        // on each refresh.
        return POSITION_NONE;
    }
}
