/*
 * Builds fresh GradientDrawable backgrounds for buttons, circles, progress bars, panels and dialog
 * windows on demand. Each method makes a new drawable per call, so views never share one instance.
 * Colours come from resources through the given Context. Several methods read MainActivity.TEMA at
 * call time, so a drawable made before a theme change keeps the old colours until it is rebuilt.
 * Rounded shapes take their corner radius from DameDP().dp(4).
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GD {
    /**
     * Filled rounded rectangle in lg_800; botonA builds the same drawable.
     */
    public Drawable boton(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setColor(context.getResources().getColor(R.color.lg_800));
        return gd;
    }

    /**
     * Same shape as boton, filled with red_800.
     */
    public Drawable botonr(Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setColor(context.getResources().getColor(R.color.red_800));
        return gd;
    }

    /**
     * The fill switches with MainActivity.TEMA: grey_600 when it is true, grey_300 when it is
     * false.
     */
    public Drawable botonneutro(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        if(MainActivity.TEMA){
            gd.setColor(context.getResources().getColor(R.color.grey_600));
        }else{
            gd.setColor(context.getResources().getColor(R.color.grey_300));
        }
        return gd;
    }

    /**
     * lguiaventana builds the same drawable; both pick white6 when TEMA is true and lg_50
     * otherwise.
     */
    public Drawable lguia(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        if(MainActivity.TEMA){
            gd.setColor(context.getResources().getColor(R.color.white6));
        }else{
            gd.setColor(context.getResources().getColor(R.color.lg_50));
        }
        return gd;
    }

    public Drawable lguiaventana(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        if(MainActivity.TEMA){
            gd.setColor(context.getResources().getColor(R.color.white6));
        }else{
            gd.setColor(context.getResources().getColor(R.color.lg_50));
        }
        return gd;
    }

    /**
     * An oval with no corner radius fills whatever bounds the view gives it, so a square view gets
     * a circle.
     */
    public Drawable circulolimpiador(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(context.getResources().getColor(R.color.lg_800));
        return gd;
    }

    /**
     * White oval with a dark grey outline whose width DameDP gives for 1; its colours do not
     * depend on the theme.
     */
    public Drawable circulow(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.WHITE);
        gd.setStroke(new DameDP().dp(1), Color.DKGRAY);
        return gd;
    }

    public Drawable circulopb(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(context.getResources().getColor(R.color.lg_100));
        return gd;
    }

    public Drawable progreso(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setColor(context.getResources().getColor(R.color.colorAccent));
        return gd;
    }

    public Drawable progresob(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setColor(context.getResources().getColor(R.color.grey_700));
        return gd;
    }

    /**
     * Only a stroke is set and no fill colour, so just the outline is drawn.
     */
    public Drawable crueda(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setStroke(new DameDP().dp(3), context.getResources().getColor(R.color.lg_800));
        return gd;
    }

    /**
     * basebg must be a colour resource id, not a colour value, because it is resolved through
     * getResources().getColor.
     */
    public Drawable bgdialogfragment(Context context, int basebg){
        GradientDrawable bgventana = new GradientDrawable();
        bgventana.setCornerRadius(new DameDP().dp(4));
        bgventana.setStroke(new DameDP().dp(2), context.getResources().getColor(R.color.lg_800));
        bgventana.setColor(context.getResources().getColor(basebg));
        return  bgventana;
    }

    /**
     * Unlike bgdialogfragment, item is a ready colour value used directly as the fill; the grey
     * border is fixed.
     */
    public Drawable bgiapps(Context context, int item){
        GradientDrawable bgiapps = new GradientDrawable();
        bgiapps.setCornerRadius(new DameDP().dp(4));
        bgiapps.setStroke(new DameDP().dp(2), Color.parseColor("#BDBDBD"));
        bgiapps.setColor(item);
        return  bgiapps;
    }

    public Drawable botonA(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));
        gd.setColor(context.getResources().getColor(R.color.lg_800));
        return gd;
    }

    /**
     * Theme-dependent fill like lguia, plus an outline in lg_800 of width DameDP().dp(1).
     */
    public Drawable lbotonmenu(Context context){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(new DameDP().dp(4));

        if(MainActivity.TEMA){
            gd.setColor(context.getResources().getColor(R.color.white6));
        }else{
            gd.setColor(context.getResources().getColor(R.color.lg_50));
        }
        gd.setStroke(new DameDP().dp(1), context.getResources().getColor(R.color.lg_800));
        return gd;
    }

    /**
     * Needs no Context because both colours are parsed from fixed hex strings: white when TEMA is
     * true, black otherwise.
     */
    public Drawable demodedo(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        if(MainActivity.TEMA){
            gd.setColor(Color.parseColor("#FFFFFF"));
        }else{
            gd.setColor(Color.parseColor("#000000"));
        }
        return gd;
    }
}
