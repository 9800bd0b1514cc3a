/*
 * Shows an HTML page from the app's www asset folder chosen by the "nom" extra, in a WebView with
 * JavaScript and pinch zoom but no on-screen zoom buttons. A name outside the known list loads
 * nothing and leaves the view blank. A missing extra leaves message null, and the exception from
 * comparing it is caught and printed.
 */
package com.soltavo.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Theorie extends AppCompatActivity {
    private WebView mWebView;

    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theorie);

        Intent intentReçue = getIntent();

        Bundle extras = intentReçue.getExtras();

        if(extras!=null){
            // Bundle.get returns null when "nom" is absent, and message then stays null.
            message=(String)extras.get("nom");
        }

        // Any exception from the lookups or the loading below is printed and the activity stays
        // open without content.
        try {

            mWebView = findViewById(R.id.webview);
            // JavaScript is enabled for the local pages; zoom uses gestures only, because the zoom
            // buttons are hidden.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);

            mWebView.getSettings().setDisplayZoomControls(false);

            if(message.equals("soltavo")){

                // soltavo is the one name whose page carries a "ref" suffix, giving
                // "akenatonref.html"; the others load name plus ".html".
                message=message+"ref"+".html";
                System.out.println("je reçois"+message);
                // The loaded file is the name followed by "ref.html".
                mWebView.loadUrl("file:///android_asset/www/"+message );
            }

            else
                if(message.equals("ferrando")){
                    // Every other recognised name maps the same way, so adding one needs only a
                    // new branch and a matching asset file.
                    message=message+".html";
                    mWebView.loadUrl("file:///android_asset/www/"+message );
                }
                else
                    if(message.equals("hubaut")){
                        message=message+".html";
                        mWebView.loadUrl("file:///android_asset/www/"+message );
                    }
                    else
                        if(message.equals("ferrer")){
                            message=message+".html";
                            mWebView.loadUrl("file:///android_asset/www/"+message );
                        }
                        else
                            if(message.equals("nieslony")){
                                message=message+".html";
                                mWebView.loadUrl("file:///android_asset/www/"+message );
                            }
                            else
                                if(message.equals("pey")){
                                    message=message+".html";
                                    mWebView.loadUrl("file:///android_asset/www/"+message );
                                }
                                else
                                    if(message.equals("blaine")){
                                        message=message+".html";
                                        mWebView.loadUrl("file:///android_asset/www/"+message );
                                    }

                                    else
                                        if(message.equals("aguiar")){
                                            message=message+".html";
                                            mWebView.loadUrl("file:///android_asset/www/"+message );
                                        }

                                        else
                                            if(message.equals("fontana")){
                                                message=message+".html";
                                                mWebView.loadUrl("file:///android_asset/www/"+message );
                                            }
                                            else
                                                if(message.equals("martel")){
                                                    message=message+".html";
                                                    mWebView.loadUrl("file:///android_asset/www/"+message );
                                                }

        }

        catch (Exception e)
        {
            System.out.println(e);
        }

    }
}
