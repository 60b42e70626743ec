/*
 * Supplies MainActivity.urlTv2 as the id that VideoFragment appends to its embed address.
 */
package br.com.lannorio.tvgideoes.fragments;

import br.com.lannorio.tvgideoes.MainActivity;

/**
 * The tab that plays MainActivity.urlTv2.
 */
public class FragmentTv2 extends VideoFragment {

    @Override
    protected String videoId() {
        return MainActivity.urlTv2;
    }
}
