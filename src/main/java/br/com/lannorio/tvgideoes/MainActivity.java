/*
 * Builds the app's main screen: two fragments in swipeable tabs, a side drawer of links, a banner
 * image loaded from the network, and an offline warning. onCreate sets up the toolbar, drawer,
 * pager and banner, then applies the layout for the current orientation and checks connectivity.
 * Later orientation changes go through the same setLandscape/setPortrait pair, which use the
 * tabLayout and bannerContainer fields that onCreate must assign first. Drawer entries and the
 * banner click lead to newIntent, the share helpers or openFacebook, which read the public static
 * strings at the top of the class.
 */
package br.com.lannorio.tvgideoes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.lannorio.tvgideoes.adapters.ViewPagerAdapter;
import br.com.lannorio.tvgideoes.fragments.FragmentTv;
import br.com.lannorio.tvgideoes.fragments.FragmentTv2;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainActivity extends AppCompatActivity {

//  ESSES SÃO OS DADOS QUE VOCÊ DEVE CONFIGURAR

    public static String jsonUrl = "http://maker.example/painel/stream/tvapp";

    public static String urlTv = "CQORCdlTOhs";
    public static String urlTv2 = "6PE5vuLCzeA";

    public static String urlSite = "http://www.org.example";
    /**
     * openFacebook appends this id to both the app URI and the web fallback URL.
     */
    public static String urlFacebook = "100000000000000";  //Coloque o id da página do Facebook que você quer que abra
    public static String urlTwitter = "https://twitter.com/exampleorg";  //Coloque o link do Twitter que você quer que abra
    public static String urlInstagram = "https://www.instagram.com/exampleorg";
    public static String urlYoutube = "https://www.youtube.com/user/exampleorg";
    /**
     * Both tel: values go through newIntent with ACTION_VIEW, so each opens the dialer with the
     * number filled in rather than placing a call.
     */
    public static String urlTelefone = "tel:00000000000"; //Coloque o seu telefone
    public static String urlWhatsApp = "tel:00000000001"; //Coloque o seu telefone do WhatsApp
    public static String urlEmail = "mailto:contato@org.example";  //Coloque o seu e-mail

    /**
     * shareToWhatsApp sends this string alone as EXTRA_TEXT, so it has to contain its own link.
     * The other share actions use urlShareTitle and urlShareLink instead.
     */
    public static String urlShareAW = "Baixe o aplicativo da TV Exemplo http://maker.example/app"; //Texto com link compartilhado pelo WhatsApp
    public static String urlShareTitle = "Baixe o aplicativo da TV Exemplo"; //Coloque o um título para compartilhar para seus usuários
    public static String urlShareLink = "http://maker.example/app"; //Coloque o um link para compartilhar para seus usuários

    public static String urlApp = "https://play.google.com/store/apps/details?id=com.example.radioone"; //coloque o link para o seu app
    public static String urlApp2 = "https://play.google.com/store/apps/details?id=com.example.radiotwo"; //coloque o link para o seu app

    public static String urlBanner = "http://maker.example/painel/stream/tvapp/banner.jpg"; //coloque o link para seu banner
    public static String urlBannerLink = "http://maker.example"; //coloque o que a pessoa deve encontrar ao abrir o banner

    public static String urlLannorio = "http://maker.example";

    /**
     * All of these are assigned in onCreate. setPortrait and setLandscape use tabLayout and
     * bannerContainer, so neither may run before those lookups.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * This stays null until build() returns. newIntent and the share cases call setSelection on
     * it, so they only work once onCreate has finished building the drawer.
     */
    private Drawer navigation = null;
    private ImageButton banner;
    private LinearLayout bannerContainer;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.toolbar = findViewById(R.id.toolBar);
        this.toolbar.setLogo(R.drawable.logotipo);
        setSupportActionBar(this.toolbar);
        // The colour #00000000 has zero alpha, so the action bar background is fully transparent
        // and the toolbar's own layout background shows through.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The order of addDrawerItems fixes the positions the click listener switches on. Section
        // headers count as positions, so inserting or removing any item shifts every later case.
        navigation = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .withFullscreen(true)
                .addDrawerItems(
                        new SectionDrawerItem().withName("Nossas páginas"),
                        new PrimaryDrawerItem().withName("Site").withIcon(R.drawable.ic_home).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Contribuir").withIcon(R.drawable.ic_contribuir).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Facebook").withIcon(R.drawable.ic_facebook).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Twitter").withIcon(R.drawable.ic_twitter).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Instagram").withIcon(R.drawable.ic_instagram).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("YouTube").withIcon(R.drawable.ic_youtube).withIconTintingEnabled(true),
                        new SectionDrawerItem().withName("Entre em contato"),
                        new PrimaryDrawerItem().withName("Telefone").withIcon(R.drawable.ic_phone).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("WhatsApp").withIcon(R.drawable.ic_whatsapp).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Email").withIcon(R.drawable.ic_email).withIconTintingEnabled(true),
                        new SectionDrawerItem().withName("Compartilhe"),
                        new PrimaryDrawerItem().withName("Facebook").withIcon(R.drawable.ic_facebook).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("WhatsApp").withIcon(R.drawable.ic_whatsapp).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Mais opções").withIcon(R.drawable.ic_share).withIconTintingEnabled(true),
                        new SectionDrawerItem().withName("Aplicativo"),
                        new PrimaryDrawerItem().withName("App Rádio Um").withIcon(R.drawable.ic_google_play).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("App Rádio Dois").withIcon(R.drawable.ic_google_play).withIconTintingEnabled(true),
                        new PrimaryDrawerItem().withName("Desenvolvedor Exemplo").withIcon(R.drawable.ic_code).withIconTintingEnabled(true))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // positions include the section headers
                        switch (position) {
                            // As the cases are laid out, position 0 is the "Nossas páginas"
                            // header, 1 to 6 are the page links, 7 is a header, and 8 to 10 are
                            // the contacts. Position 11 is a header, 12 to 14 are the shares, 15
                            // is a header, and 16 to 18 are the app links. Header positions fall
                            // through the switch and do nothing.
                            case 1:
                                newIntent(urlSite);
                                break;
                            case 2:
                                newIntent("http://www.org.example/contribuir");
                                break;
                            case 3:
                                openFacebook(urlFacebook);
                                break;
                            case 4:
                                newIntent(urlTwitter);
                                break;
                            case 5:
                                newIntent(urlInstagram);
                                break;
                            case 6:
                                newIntent(urlYoutube);
                                break;
                            case 8:
                                newIntent(urlTelefone);
                                break;
                            case 9:
                                newIntent(urlWhatsApp);
                                break;
                            case 10:
                                newIntent(urlEmail);
                                break;
                            // The share helpers don't go through newIntent, so each share case
                            // calls setSelection(1, true) itself, just as newIntent does after its
                            // launch.
                            case 12:
                                shareToFacebook(urlShareLink);
                                navigation.setSelection(1, true);
                                break;
                            case 13:
                                shareToWhatsApp();
                                navigation.setSelection(1, true);
                                break;
                            case 14: {
                                share(urlShareTitle, urlShareLink);
                                navigation.setSelection(1, true);
                                break;
                            }
                            case 16:
                                newIntent(urlApp);
                                break;
                            case 17:
                                newIntent(urlApp2);
                                break;
                            case 18:
                                newIntent(urlLannorio);
                                break;
                        }
                        // The click is reported as consumed to the drawer library for every
                        // position, including headers that matched no case.
                        return true;
                    }
                })
                .build();

        // Fragments are shown in the order addFrag is called, so the first tab is FragmentTv and
        // the second is FragmentTv2.
        final ViewPagerAdapter tabAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        tabAdapter.addFrag(new FragmentTv(), "TV Pavilhão");
        tabAdapter.addFrag(new FragmentTv2(), "TV Ginásio");
        viewPager.setAdapter(tabAdapter);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager links the strip to the pager. The listener added next also moves the
        // pager to the tapped tab's index.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        banner = findViewById(R.id.banner);
        bannerContainer = findViewById(R.id.bannerContainer);

        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(urlBannerLink);
            }
        });

        // The scale type is set before the load, so the downloaded image fills the button and is
        // cropped rather than letterboxed.
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso downloads the image asynchronously and puts it into the button when it arrives.
        // Until then the button shows whatever the layout gives it.
        Picasso.with(this).load(urlBanner).into(banner);

        // This runs after tabLayout and bannerContainer are found, because both orientation
        // methods change their visibility.
        configOrientation();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // checkConnection runs once at creation. Connectivity lost later does not bring the dialog
        // back.
        if (!checkConnection(cm)) {

            ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.no_connection));
            progressDialog.setMessage(getResources().getString(R.string.no_connection_desc));
            // With cancelable set to false, back and outside taps don't close the dialog. Only the
            // OK button below dismisses it.
            progressDialog.setCancelable(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.show();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, gets the portrait
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    /**
     * This gives the first layout at creation the same landscape/portrait split that
     * onConfigurationChanged applies later, so both paths end in the same two methods.
     */
    private void configOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    /**
     * This undoes each step of setLandscape: it shows the action bar, tab strip and banner again
     * and clears the fullscreen window flag.
     */
    public void setPortrait() {
        getSupportActionBar().show();
        tabLayout.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("Orientation Change", "PORTRAIT");
    }

    /**
     * Hiding the tab strip, banner container and action bar leaves the pager the whole screen. The
     * fullscreen flag then also hides the status bar.
     */
    public void setLandscape() {
        tabLayout.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The flag is added on every API level, so the version check above only adds an earlier
        // setFlags call with the same bit on older releases.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("Orientation Change", "LANDSCAPE");
    }

    /**
     * Uri.parse keeps the scheme, and that scheme picks the handler: http(s) opens a browser, tel:
     * the dialer, mailto: a mail app. After the launch, the drawer selection goes back to 1.
     */
    public void newIntent(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);

        navigation.setSelection(1, true);
    }

    /**
     * The title goes in EXTRA_SUBJECT and the link in EXTRA_TEXT. The system chooser lets the user
     * pick any app that accepts text/plain.
     */
    public void share(String urlShareTitle, String urlShareLink) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, urlShareTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, urlShareLink);
        startActivity(Intent.createChooser(sharingIntent, "Compartilhe via"));
    }

    public void shareToWhatsApp() {
        PackageManager pm = this.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            // throws NameNotFoundException when WhatsApp is not installed
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // The package check above must pass before setPackage, so this send is only ever
            // limited to an installed WhatsApp. When the check fails, the toast below is shown
            // instead.
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, urlShareAW);

            // Because setPackage restricts the intent, the chooser offers only WhatsApp's share
            // targets.
            startActivity(Intent.createChooser(waIntent, "Compartilhar via"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp não está instalado", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * This tries to send the link straight to the Facebook app through ACTION_SEND. If no such app
     * handles text/plain, it opens the web sharer in a browser instead.
     */
    public void shareToFacebook(String urlShareLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlShareLink);

        boolean facebookAppFound = false;
        // queryIntentActivities lists every activity that can receive this text/plain send. The
        // loop stops at the first package whose lower-cased name starts with
        // "com.facebook.katana".
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlShareLink;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(intent);
    }

    public void openFacebook(String urlFacebook) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + urlFacebook));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + urlFacebook));
            startActivity(intent);
        }
    }

    /**
     * The result is true only when there is an active network that reports both connected and
     * available. A null active network, as when there is no connection, gives false.
     */
    public static boolean checkConnection(ConnectivityManager cm) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected() || !activeNetwork.isAvailable()) {
            return false;
        }
        return true;
    }

}
