/*
 * Supplies MainActivity.urlTv as the id that VideoFragment appends to its embed address.
 */
package br.com.lannorio.tvgideoes.fragments;

import br.com.lannorio.tvgideoes.MainActivity;

/**
 * The tab that plays MainActivity.urlTv.
 */
public class FragmentTv extends VideoFragment {

    @Override
    protected String videoId() {
        return MainActivity.urlTv;
    }
}
