/*
 * Shows a yes/no dialog for one duplicate group. On yes it gathers the existing paths of the
 * ListaDuplicados item, up to five, and deletes them, keeping the oldest when cb is ticked. After
 * a deletion with cb ticked, the count shows 1 and the delete icon hides. Without cb, a
 * "quitaDuplicado" broadcast asks the main screen to drop position posicion of tipoOperacion.
 * FrHerramientas.ACTUALIZAR is raised after any deletion.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogBorrarItemsDuplicados {

    /**
     * Held so the click listener can find cb in the inflated layout; it is assigned before show,
     * so it exists when a button is pressed.
     */
    private AlertDialog dialog;

    public void show(final Activity activity, final ListaDuplicados item, final TextView total, final ImageView borrar, final TipoOperacion tipoOperacion, final int posicion)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflater.inflate(R.layout.dialogborraritemsduplicados, null));

        builder.setTitle(activity.getResources().getString(R.string.doyouwantdelete));

        builder.setNegativeButton(activity.getResources().getString(R.string.no), null);
        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // cb is read when the button is pressed, so the choice made in the dialog applies.
                CheckBox cb = DialogBorrarItemsDuplicados.this.dialog.findViewById(R.id.cb);

                boolean hecho = false;

                //Ahora sacamos los paths que queremos eliminar
                List<String> listaPaths = new ArrayList<>();
                // Null and missing paths are skipped, so the list has 0 to 5 entries; with none,
                // nothing is deleted and no toast shows.
                if(item.getPathAbsoluto1()!=null)
                    if((new File(item.getPathAbsoluto1())).exists())
                        listaPaths.add(item.getPathAbsoluto1());
                if(item.getPathAbsoluto2()!=null)
                    if((new File(item.getPathAbsoluto2())).exists())
                        listaPaths.add(item.getPathAbsoluto2());
                if(item.getPathAbsoluto3()!=null)
                    if((new File(item.getPathAbsoluto3())).exists())
                        listaPaths.add(item.getPathAbsoluto3());
                if(item.getPathAbsoluto4()!=null)
                    if((new File(item.getPathAbsoluto4())).exists())
                        listaPaths.add(item.getPathAbsoluto4());
                if(item.getPathAbsoluto5()!=null)
                    if((new File(item.getPathAbsoluto5())).exists())
                        listaPaths.add(item.getPathAbsoluto5());

                //Buscamos la fecha de modificacion mas antigua
                long modificado = 0;
                // Each path's own file date is read. modificado ends as the oldest, and repetido
                // tells whether the last two dates are equal.
                boolean repetido = false;
                String modificadoPrevio = null;
                // With dates 300, 100, 100, modificado ends as 100 and repetido as true. The first
                // file is deleted, the second kept (x becomes 1), and the third deleted because
                // repetido and x>0.
                for(String path: listaPaths){
                    String fecha = String.valueOf(new File(path).lastModified());
                    if(modificadoPrevio==null){
                        modificadoPrevio = fecha;
                    }else{
                        if(modificadoPrevio.equals(fecha)){
                            repetido = true;
                        }else{
                            repetido = false;
                        }
                        modificadoPrevio = fecha;
                    }
                    // modificado==0 seeds the minimum from the first date.
                    if(Long.parseLong(fecha)<modificado || modificado==0) {
                        modificado = Long.parseLong(fecha);
                    }
                }

                int x = 0;
                for(String path: listaPaths){
                    // With cb checked the oldest file is kept (x counts the kept ones, so with
                    // equal dates only the first) and the rest deleted. Unchecked deletes all.
                    if(new File(path).lastModified()!=modificado || (repetido && x>0) || !cb.isChecked()){
                        try{
                            if((new File(path)).delete())
                                hecho = true;
                        }catch (Exception ignored){}
                    }else
                        x++;
                }

                // hecho is set only when a file was really deleted.
                if(hecho) {
                    Toast.makeText(builder.getContext(), activity.getResources().getString(R.string.Delete), Toast.LENGTH_SHORT).show();

                    //Hemos borrado el item completo?
                    if(cb.isChecked()) {
                        // One copy remains, so the count shows 1.
                        total.setText("1");
                        borrar.setVisibility(View.GONE);
                        item.setMostrar(false);
                    }else{
                        Intent in = new Intent();
                        in.setAction("RECEPTORMAIN");
                        in.putExtra("ORDEN", "quitaDuplicado");
                        // The enum travels as a Serializable extra beside the row position.
                        in.putExtra("TIPOOPERACION", tipoOperacion);
                        in.putExtra("POSICION", posicion);
                        activity.sendBroadcast(in);
                    }

                    FrHerramientas.ACTUALIZAR = true;
                }
            }
        });

        // Created and stored in the field before show, so the listener's lookup finds the inflated
        // views.
        dialog = builder.create();
        dialog.show();
    }
}
