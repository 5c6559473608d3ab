package valvadex.ai_mmfrutos7878.Ancleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation dialog that deletes files from the first totalBorrar entries of
 * FrHerramientas.listaImagenesDuplicadas.
 */
public class DialogBorrarItemsDuplicadosAll {
    private AlertDialog dialog;


    /**
     * totalBorrar is the number of selected groups; the files of every selected group in
     * FrHerramientas.listaImagenesDuplicadas are deleted.
     */
    public void show(final Activity activity,final int totalBorrar){

        LayoutInflater inflater = activity.getLayoutInflater();
        final AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        View view=inflater.inflate(R.layout.dialogborraritemsduplicados,null);
        builder.setView(view);
        builder.setTitle(activity.getResources().getString(R.string.doyouwantdelete));
        builder.setNegativeButton(activity.getResources().getString(R.string.no),null);

        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This reads the field, not the callback argument; the field is assigned at the
                // end of show(), before the user can tap.
                CheckBox checkBox=(CheckBox)DialogBorrarItemsDuplicadosAll.this.dialog.findViewById(R.id.cb);

                boolean borrar=false;
                for(int i=0;i<FrHerramientas.listaImagenesDuplicadas.size();i++){

                    List<String> l=new ArrayList<>();
                    ListaDuplicados ld=FrHerramientas.listaImagenesDuplicadas.get(i);
                    if(!ld.getSeleccionado()) continue;

                    // Only paths that are set and still exist on disk are collected, so a file
                    // that is already gone is never counted or deleted again.
                    if(ld.getPathAbsoluto1()!=null){
                        if(new File(ld.getPathAbsoluto1()).exists())l.add(ld.getPathAbsoluto1());
                    }
                    if(ld.getPathAbsoluto2()!=null){
                        if(new File(ld.getPathAbsoluto2()).exists())l.add(ld.getPathAbsoluto2());
                    }
                    if(ld.getPathAbsoluto3()!=null){
                        if(new File(ld.getPathAbsoluto3()).exists())l.add(ld.getPathAbsoluto3());
                    }
                    if(ld.getPathAbsoluto4()!=null){
                        if(new File(ld.getPathAbsoluto4()).exists())l.add(ld.getPathAbsoluto4());
                    }
                    if(ld.getPathAbsoluto5()!=null){
                        if(new File(ld.getPathAbsoluto5()).exists())l.add(ld.getPathAbsoluto5());
                    }


                    String p=null;
                    // Zero means "no value yet", so the first parsed date always replaces it;
                    // after the loop it holds the smallest value seen.
                    long modificado=0L;
                    boolean sonmodificadosiguales=false;
                    for(String item:l){
                        String fecha=String.valueOf(new File(item).lastModified());
                        if(p==null){
                            p=fecha;
                        }else{
                            sonmodificadosiguales=p.equals(fecha);
                            p=fecha;
                        }
                        if(Long.parseLong(fecha)<modificado || modificado == 0L){
                            modificado=Long.parseLong(fecha);

                        }
                    }


                    // With the box unchecked every collected path is deleted. With it checked,
                    // the oldest files are kept; cont counts the kept ones, so only the first of
                    // them passes the keep test when sonmodificadosiguales is set.
                    int cont=0;
                    for(String item:l){
                        //Con la casilla marcada se conserva el archivo con la fecha de modificacion mas antigua
                        if(new File(item).lastModified()==modificado && (!sonmodificadosiguales || cont<=0) && checkBox.isChecked()){
                            //No hay que borrar el archivo
                            cont++;
                        }else{
                            try{
                                File file=new File(item);
                                // This is set only when a file was really deleted.
                                if(file.delete()) {
                                    borrar=true;
                                    try{
                                        ld.setDuplicados(1);
                                    }catch (Exception e){}
                                }

                            }catch (Exception e){}
                        }
                    }
                }

                // The toast, the refresh broadcast and the ACTUALIZAR flag only happen when at
                // least one file was deleted.
                if(borrar){
                    Toast.makeText(builder.getContext(),activity.getResources().getString(R.string.Delete),Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.setAction("RECEPTORMAIN");
                    intent.putExtra("ORDEN","quitaDuplicadoImagenesAll");
                    activity.sendBroadcast(intent);
                    FrHerramientas.ACTUALIZAR=true;
                }



            }
        });

        // This must be assigned before the dialog is shown, because the positive button reads
        // this.dialog.
        this.dialog=builder.create();
        this.dialog.show();
    }
}
