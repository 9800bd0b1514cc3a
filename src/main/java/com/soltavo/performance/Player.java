/*
 * Plays one performance video chosen by the "titre" extra, and offers buttons for a related web
 * site, an info screen, a theory page and a caption toast. When DepartTitre.choixWeb is false the
 * video comes from an app asset, opened by trouveVideo and prepared synchronously; otherwise it is
 * streamed from vidAddress plus the short name and ".mp4", prepared asynchronously. Playback
 * starts only once both onPrepared has set pret and surfaceChanged has seen a surface, and
 * whichever of the two comes second triggers the start. onPause saves the position in length,
 * onStop and surfaceDestroyed release the player, and onResume builds and prepares a new one,
 * which onPrepared seeks back to length. The MediaPlayerControl methods pass the controller's
 * commands to whatever player currently holds.
 */
package com.soltavo.performance;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;

import java.io.IOException;

public class Player extends AppCompatActivity implements MediaController.MediaPlayerControl,
        MediaPlayer.OnPreparedListener {

    /**
     * Replaced by a new instance in onResume; it is null after completion in onCreate's listener,
     * onStop or surfaceDestroyed.
     */
    MediaPlayer player;
    Handler handler;
    MediaController mediaController;
    SurfaceView surf;
    SurfaceHolder mSurfaceHolder;
    /**
     * Asset file name from the "titre" extra; it starts empty so the title comparisons below work
     * when the intent has no extras.
     */
    String titreVideo="";
    Button boutonSite,theorie,boutonInfos,boutontoast;
    /**
     * Null until trouveVideo opens the asset; kept open for later preparations until onDestroy.
     */
    AssetFileDescriptor afd= null;
    /**
     * True between surfaceChanged and surfaceDestroyed; onPrepared reads it to know whether a
     * surface is already waiting.
     */
    boolean surfaceCree=false;
    // Set by onPrepared, cleared for each new player: until then it may not be started or measured.
    boolean pret=false;
    /**
     * Playback position in milliseconds saved by onPause and restored by onPrepared; 0 on first
     * play, so that play starts at the beginning.
     */
    int length=0;
    int fois=0;
    String[] listeSites= new String[]
            {"http://www.atelier-nord.example/index.html"
            };
    /**
     * Empty means no site is known, which hides the site button.
     */
    String adresseSite="";
    public static final String EXTRA_MESSAGE = "com.soltavo.performanceappli.MESSAGE";

    /**
     * Base for streaming; leNom and ".mp4" are appended to it.
     */
    static final String vidAddress =
            "http://media.atelier-nord.example/videosapplis/";

    Uri vidUri = Uri.parse(vidAddress);

    /**
     * When false the site button is hidden and never gets a click listener.
     */
    boolean aSite=true;
    /**
     * Short key derived from the title; it selects the stream file, the toast caption and the
     * extra "nom" sent to Infos and Theorie.
     */
    String leNom="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        // Keeps the display awake while this activity is visible, so a long video is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        //creation du handler
        handler = new Handler();
        //creation du controleur
        mediaController = new MediaController(this);
        //creation du lecteur
        player = new MediaPlayer();
        // Registered before either init path, so preparation can reach onPrepared.
        player.setOnPreparedListener(this);

        // At the end of playback this player is released and the video list opens; later lifecycle
        // code sees player as null.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
                player = null;

                Intent intention= new Intent(Player.this,ListeVideoss.class);
                startActivity(intention);
            }
        });

        if (extras!=null){
            titreVideo =(String)extras.get("titre");
        }

        boutonSite = findViewById(R.id.comment);
        theorie= findViewById(R.id.theorie);
        boutonInfos = findViewById(R.id.infos);
        boutontoast = findViewById(R.id.boutontoast);


        // Each known title sets the site address and short name; a title matching none leaves both
        // empty, so no site, no stream name and no caption.
        if(titreVideo.equals("soltavo.3gp")){
            adresseSite="http://www.atelier-nord.example/index.html";
            leNom="soltavo";
            System.out.println("site atelier nord trouvé");
        }
        if(titreVideo.equals("ferrando.3gp")){
            adresseSite="http://bferrando.com/";
            leNom="ferrando";
        }

        if(titreVideo.equals("ferrer.3gp")){
            adresseSite="http://estherferrer.fr/fr/";
            leNom="ferrer";
        }

        if(titreVideo.equals("fontana.3gp")){
            adresseSite="http://www.epigeneticpoetry.altervista.org/";
            leNom="fontana";
        }
        if(titreVideo.equals("pey.3gp")){
            adresseSite="http://sergepey.fr/";
            leNom="pey";
        }

        if(titreVideo.equals("blaine.3gp")){
            adresseSite="http://www.documentsdartistes.org/blaine";
            leNom="blaine";
        }

        if(titreVideo.equals("nieslony.3gp")){
            adresseSite="http://www.atelier-nord.example/index.html";
            leNom="nieslony";
        }

        if(titreVideo.equals("hubaut.3gp")){
            adresseSite="http://joelhubaut.jujuart.com/";
            leNom="hubaut";
        }

        if(titreVideo.equals("martel.3gp")){
            adresseSite="https://inter-lelieu.org/";
            leNom="martel";
        }

        if(titreVideo.equals("aguiar.3gp")){
            adresseSite="http://ocontrariodotempo.blogspot.pt/";
            leNom="aguiar";
        }

        // The site button is shown only when an address exists and the video is streamed, not
        // played from assets.
        if (adresseSite.equals("")|| (!DepartTitre.choixWeb)){
            aSite=false;
        boutonSite.setVisibility(View.GONE);
        }


        surf = findViewById(R.id.maSurface);
              mSurfaceHolder = surf.getHolder();

             // The callback is added before preparation starts, so either surfaceChanged or
             // onPrepared may come first.
             mSurfaceHolder.addCallback(mSurfaceViewCallback);

        if(!DepartTitre.choixWeb){
            // Opens the asset into afd before initPlayer reads it.
            trouveVideo(titreVideo);

            initPlayer(afd);
        } else{
            // Stream address is the base plus the short name, for example a name "abc" gives the
            // base followed by "abc.mp4"; an empty name gives just ".mp4".
            String laVideo= vidAddress + leNom+".mp4";

            initPlayerStreaming(laVideo);
        }

        surf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("moncontroleur===="+mediaController);
                // The controller is shown only after preparation; returning false leaves the touch
                // event unconsumed.
                if(mediaController!=null && pret){
                    mediaController.show();
                }
                return false;
            }
        });

        if(aSite){

            boutonSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("on a cliqué site!!!");

                    // Opens adresseSite in any app that can view a browsable link.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                     intent.setData(Uri.parse(adresseSite));
                    startActivity(intent);
                }
            });
        }


        boutonInfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(Player.this,Infos.class);
                // Infos receives the short name under "nom".
                intent.putExtra("nom",leNom);
                startActivity(intent);
            }
        });

        // Each name test is independent; a name matching none shows no toast.
        boutontoast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Context context = getApplicationContext();

                if (leNom.equals("soltavo"))
                {
                    CharSequence text ="OPERATION - PERFORMANCE ATELIER NORD - 2003, AJACCIO";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

            if(leNom.equals("ferrando"))
            {
             CharSequence text= "De la A a la Z - 1999, VALENCIA";
             int duration=Toast.LENGTH_LONG;
             Toast toast =Toast.makeText(context,text,duration);
                toast.show();
            }

                if(leNom.equals("fontana")){
                    CharSequence text= "APPLE POEM, Antonio Poce, 2003";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if (leNom.equals("aguiar")){
                    CharSequence text ="3 SONNETS ACTION, Ajaccio, festival Ile-Danse ,2003";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if(leNom.equals("ferrer")){
                    CharSequence text ="POEMA DE LOS NUMEROS PRIMOS";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if(leNom.equals("pey")){
                    CharSequence text = "CE N'EST PAS VRAI, Toulouse, l'Usine aux chimères ,2012";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if(leNom.equals("nieslony")){
                    CharSequence text ="Ajaccio, festival Ile-Danse ,2003";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if(leNom.equals("hubaut")){
                    CharSequence text ="Les ponpons de Dijon, Interface Galerie Appartement, Décembre 2009";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }

                if(leNom.equals("blaine")){
                    CharSequence text ="LA POESIE EST MORTE, V.A.C, Mai 2001";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }
                if(leNom.equals("martel")){
                    CharSequence text ="FOXY LADY, Exteresa, arte alternativo, Mexico, 5-4-2001";
                    int duration=Toast.LENGTH_LONG;
                    Toast toast =Toast.makeText(context,text,duration);
                    toast.show();
                }
            }
        });



        theorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Theorie chooses its page from the "nom" extra.
                Intent intent= new Intent(Player.this,Theorie.class);
                intent.putExtra("nom",leNom);
                startActivity(intent);
            }
        });

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
    }



    /**
     * Opens the named asset into afd and reads its video height and width only to log whether the
     * device can decode it; nothing is returned, and on IOException afd stays null.
     */
    public void trouveVideo(String video){
        try {
            // Keeps the descriptor in a field because initPlayer and onResume read it later, until
            // onDestroy closes it; on IOException afd stays null.
            this.afd = getAssets().openFd(video);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(this.afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            String scanLong =metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String scanLarg =metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // The retriever is released right away; afd stays open for the player.
            metaRetriever.release();

            if(scanLong==null ||scanLarg==null)
                System.out.println("Error!This video format is not supported by the device.svp essayez avec un autre format.");

            else
                System.out.println("la video a été trouvée");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are only printed; the player then never prepares, pret stays false and the video
     * never starts.
     */
    public void initPlayerStreaming(String adresse){

        try {
            // The stream type must precede preparation; prepareAsync returns at once and
            // onPrepared follows once the stream is ready, so the UI thread never waits on the network.
            player.setDataSource(adresse);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays only the asset's byte range (start offset and length) within the file descriptor;
     * prepare blocks until the player is ready.
     */
    public void initPlayer(AssetFileDescriptor afd){

        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        pret=true;
        // Seeks to 0 on first play, or to the position saved by onPause after a rebuild in
        // onResume.
        mediaPlayer.seekTo(length);

        // Binds the controller to this activity's MediaPlayerControl methods, which act on player.
        mediaController.setMediaPlayer(this);

        mediaController.setAnchorView(surf);

        // Shows the controller through the handler's queue, after the anchor setup has been
        // applied.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaController.setEnabled(true);
                mediaController.show();
            }
        });
        // A surface that came first waited for this: lay it out and start now.
        if (surfaceCree)
            mSurfaceViewCallback.surfaceChanged(mSurfaceHolder, 0, 0, 0);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes the asset descriptor kept open for every later initPlayer call.
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        super.onPause();

        if(player!=null){
            // Position is saved only while playing; a paused player keeps the earlier saved value.
            if (player.isPlaying()) {
                length = player.getCurrentPosition();
                player.pause();

            }}
    }

    protected void onStop() {
        super.onStop();
        // Releasing here forces onResume to build and prepare a fresh player when the activity
        // returns.
        mediaController.hide();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }



    }

    public void onResume() {
        super.onResume();

        // Rebuilds only when the player was released; the first onResume after onCreate finds it
        // non-null and does nothing.
        if (player == null) {

            player= new MediaPlayer();
            pret=false;
            player.setOnPreparedListener(this);
            // This listener goes to the list without releasing the player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Intent intention= new Intent(Player.this,ListeVideoss.class);
                    startActivity(intention);
                }
            });
            if(DepartTitre.choixWeb){
                String laVideo= vidAddress + leNom+".mp4";
                initPlayerStreaming(laVideo);
            } else{

                // Reuses the descriptor opened in onCreate, which stays open until onDestroy.
                initPlayer(afd);
            }
            System.out.println("surfaceHH3===="+surf);

        }
    }

    /**
     * These control methods act on player; once it is released (null) they do nothing and report
     * zero or false.
     */
    public void start() {   if (player != null) player.start();   }

    public void pause() {   if (player != null) player.pause();   }

    public int getDuration() {   return player != null ? player.getDuration() : 0;   }

    public int getCurrentPosition() {   return player != null ? player.getCurrentPosition() : 0;   }

    public void seekTo(int i) {   if (player != null) player.seekTo(i);   }

    public boolean isPlaying() {   return player != null && player.isPlaying();   }

    /**
     * Always 0, so the controller shows no buffered portion, even for streams.
     */
    public int getBufferPercentage() { return 0; }

    public boolean canPause() {   return player != null;   }

    public boolean canSeekBackward() {   return player != null;   }

    public boolean canSeekForward() {   return player != null;   }

    public int getAudioSessionId() {   return player != null ? player.getAudioSessionId() : 0;   }

    public SurfaceHolder.Callback mSurfaceViewCallback = new SurfaceHolder.Callback(){

        // Empty, because sizing and starting need the surface dimensions that surfaceChanged
        // follows with.
        public void surfaceCreated(SurfaceHolder holder)  {}

        public void surfaceChanged(SurfaceHolder holder,
                                   int format,
                                   int width,
                                   int height)   {

            mSurfaceHolder=holder;

            // surfaceDestroyed sets surf to null, so it is looked up again for a new surface.
            if (surf==null)
                surf= findViewById(R.id.maSurface);
            surfaceCree=true;
            // Before preparation the size is unknown and start is not allowed, so onPrepared calls
            // back here. Once prepared it assumes the player is still alive; if it was released
            // after completion, onStop or surfaceDestroyed, these calls hit a null or released player.
            if (!pret)
                return;
            int videoWidth= player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            // Aspect ratio as width over height, for example 176x144 gives about 1.22.
            float videoProportion = (float)videoWidth/videoHeight;

            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth=display.getWidth();
            int screenHeight=display.getHeight();
            float screenProportion =(float) screenWidth/screenHeight;
            ViewGroup.LayoutParams lp=surf.getLayoutParams();

            // keep a small margin below the video, width follows the video proportion
            int margin = screenHeight/20;

            // For example a screen height of 1080 gives margin 54, height 1026 and, at 176x144,
            // width 1026*176/144 = 1254.
            lp.height= screenHeight-margin;
            lp.width=(int)( ( screenHeight-margin)*videoProportion);
            surf.setLayoutParams(lp);
            surf.setVisibility(View.VISIBLE);

            // The display must be set before start so frames are drawn on this surface.
            player.setDisplay( mSurfaceHolder );

            // Called from both surfaceChanged and onPrepared, so a later surface change starts
            // playback again.
            player.start();
            fois++;
        
        }

        // Releases the player with the surface, so onResume rebuilds it; surfaceCree false makes
        // onPrepared wait for the next surface.
        public void surfaceDestroyed(SurfaceHolder holder)   {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            surfaceCree=false;
            surf=null;
            mediaController.hide();

        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
