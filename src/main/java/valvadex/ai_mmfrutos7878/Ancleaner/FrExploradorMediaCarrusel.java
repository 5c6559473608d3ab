/*
 * Shows a swipeable pager over the shared Qmedia.lemedia list, starting at the posicion argument.
 * It shows a counter and the file name for the current item, with buttons to share or delete it.
 * The tipomedia argument picks the title, and each page is a FrCarrusel given its own position
 * plus the starting one. The current item is kept in listaExploradorMedia, which the page-change
 * listener and the delete handler update. On destroy it broadcasts release to RECEPTORCARRUSEL
 * and, if a file was deleted, actMedia to RECEPTORMAIN.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.net.URLConnection;

public class FrExploradorMediaCarrusel extends Fragment implements View.OnClickListener{
	
    private View view;
    private ImageView atras, share, delete;
    private TextView tapp, et1, et2;
    private RelativeLayout padre;
    private ViewPager vp;
    private PagerAdapter vpadapter;
    /**
     * Set when any file is deleted; onDestroy reads it to decide whether to broadcast actMedia.
     */
    private boolean SEHABORRADO = false;
    /**
     * Entry on screen. Share and delete act on it, so it has to follow every page change and
     * removal.
     */
    private ListaExploradorMedia listaExploradorMedia;
    /**
     * Index in Qmedia.lemedia to open first; it is also handed to every page fragment.
     */
    private int posicioninicial;
    private FrCarrusel frCarrusel;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frexploradormediacarrusel, container, false);

        vp = (ViewPager)view.findViewById(R.id.vp);
        padre = (RelativeLayout)view.findViewById(R.id.padre);
        share = (ImageView)view.findViewById(R.id.share);
        delete = (ImageView)view.findViewById(R.id.delete);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        tapp = (TextView)view.findViewById(R.id.tapp);
        atras = (ImageView)view.findViewById(R.id.iatras);
        atras.setOnClickListener(this);
        posicioninicial = getArguments().getInt("posicion");
        et1 = (TextView)view.findViewById(R.id.et1);
        et2 = (TextView)view.findViewById(R.id.et2);
        // The exception is dropped, so an out-of-range posicion leaves the counter, name, title
        // and theme unset instead of failing here.
        try{
            listaExploradorMedia = Qmedia.lemedia.get(posicioninicial);
            // Java adds posicioninicial + 1 as integers before joining the strings, so the counter
            // is 1-based: posicion 0 in a list of 12 shows 1 / 12.
            et1.setText(posicioninicial + 1 + " / " + Qmedia.lemedia.size());
            // Keeps the text after the last slash, so /sdcard/DCIM/a.jpg shows a.jpg. A path with
            // no slash gives lastIndexOf -1 and shows whole.
            et2.setText(listaExploradorMedia.getPath().substring(listaExploradorMedia.getPath().lastIndexOf("/") + 1));

            // Values 1 to 4 set the title; any other value leaves the layout's text.
            switch (getArguments().getInt("tipomedia")){
                case 1:
                    tapp.setText(getResources().getString(R.string.images));
                    break;
                case 2:
                    tapp.setText(getResources().getString(R.string.videos));
                    break;
                case 3:
                    tapp.setText(getResources().getString(R.string.audio));
                    break;
                case 4:
                    tapp.setText(getResources().getString(R.string.documents));
                    break;
            }

            aplicaTema();
        }catch(Exception e){}
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carga();
    }

    /**
     * The adapter is set before setCurrentItem and the listener is added afterwards, so jumping to
     * the start page does not fire onPageSelected. That page's labels come from onCreateView.
     */
    private void carga(){

        ViewPager.OnPageChangeListener opc = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the current item, counter and name in step with the page that was settled
                // on.
                listaExploradorMedia = Qmedia.lemedia.get(position);
                et1.setText(position + 1 + " / " + Qmedia.lemedia.size());
                et2.setText(listaExploradorMedia.getPath().substring(listaExploradorMedia.getPath().lastIndexOf("/") + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        vpadapter = new pagerAdapter(getChildFragmentManager());
        vp.setAdapter(vpadapter);
        vp.setCurrentItem(posicioninicial);
        vp.addOnPageChangeListener(opc);
        
    }
    /**
     * Creates a new FrCarrusel for each page requested. Only the current page is resumed; its
     * neighbours are not.
     */
    private class pagerAdapter extends FragmentStatePagerAdapter {

        public pagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int num) {
            Bundle bundle = new Bundle();
            bundle.putInt("posicioninicial", posicioninicial);
            bundle.putInt("posicion", num);
            frCarrusel = new FrCarrusel();
            frCarrusel.setArguments(bundle);
            return frCarrusel;
        }

        @Override
        public int getCount() {
            return Qmedia.lemedia.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a removal each
         * position is read again from the shortened list instead of keeping old fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent intent = new Intent();
        intent.setAction("RECEPTORCARRUSEL");
        intent.putExtra("ORDEN", "release");
        getActivity().sendBroadcast(intent);

        if(SEHABORRADO){
            Intent intent2 = new Intent();
            intent2.setAction("RECEPTORMAIN");
            intent2.putExtra("ORDEN", "actMedia");
            getActivity().sendBroadcast(intent2);
        }
    }

    private void aplicaTema() {
        int tc = 0;
        int bc = 0;
        if(MainActivity.TEMA){
            tc = R.color.tcolor_o;
            bc = R.color.basebg_o;
        }else{
            tc = R.color.tcolor;
            bc = R.color.basebg;
        }
        // Same theme choice as in the explorer menu, with the text colour also tinting the delete
        // and share icons.
        atras.setColorFilter(getResources().getColor(tc), PorterDuff.Mode.SRC_IN);
        padre.setBackgroundColor(getResources().getColor(bc));
        tapp.setTextColor(getResources().getColor(tc));
        delete.setColorFilter(getResources().getColor(tc), PorterDuff.Mode.SRC_IN);
        share.setColorFilter(getResources().getColor(tc), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iatras:
                // Back runs 200 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().onBackPressed();
                        }
                    }, 200);
                break;
            case R.id.delete:
                // Nothing is deleted until the user confirms; the dialog message is the full path.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.doyouwantdelete));
                builder.setMessage(listaExploradorMedia.getPath());
                builder.setNegativeButton(getResources().getString(R.string.no), null);
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(getContext(), getResources().getString(R.string.deletemsg3) + " " + new DameTamano().t(listaExploradorMedia.getSize()) + " " + getResources().getString(R.string.deletemsg4), Toast.LENGTH_SHORT).show();
                            SEHABORRADO = true;
                            // This deletes the file that was shown, before the pager's change
                            // can reassign listaExploradorMedia to another page.
                            new File(listaExploradorMedia.getPath()).delete();
                            // The entry at the current index is removed and the pager refreshed,
                            // so the item that followed moves into that index. Example: deleting
                            // item 3 of 5 (index 2) then shows the old fourth item as 3 / 4.
                            Qmedia.lemedia.remove(vp.getCurrentItem());
                            vpadapter.notifyDataSetChanged();
                            if(Qmedia.lemedia.size() > 0){
                                listaExploradorMedia = Qmedia.lemedia.get(vp.getCurrentItem());
                                et1.setText(vp.getCurrentItem() + 1 + " / " + Qmedia.lemedia.size());
                                et2.setText(listaExploradorMedia.getPath().substring(listaExploradorMedia.getPath().lastIndexOf("/") + 1));
                            }else{
                                // With the list empty there is nothing left to show, so the
                                // carousel closes.
                                getActivity().onBackPressed();
                            }
                        }
                    });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.share:
                Intent sShareIntent = new Intent(Intent.ACTION_SEND);
                sShareIntent.setType(URLConnection.guessContentTypeFromName(listaExploradorMedia.getPath()));
                sShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(listaExploradorMedia.getPath())));
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                startActivity(Intent.createChooser(sShareIntent, getResources().getString(R.string.share)));
                break;
        }
    }
}
