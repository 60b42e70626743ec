package br.com.lannorio.tvgideoes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A TV tab: plays the YouTube video whose id videoId gives, in a WebView with JavaScript on.
 */
public abstract class VideoFragment extends Fragment {

    protected abstract String videoId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId());
        return webView;
    }
}
