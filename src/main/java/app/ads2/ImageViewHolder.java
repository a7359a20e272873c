/*
 * Holds one row's ImageView for ImageAdapter, which stores it with setIcon when the row is created
 * and reads it with getIcon on every bind as the Picasso target.
 */
package app.ads2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.InsertionSortRecord;
import app.sorting.SortHolder;

public class ImageViewHolder extends RecyclerView.ViewHolder{

    /**
     * Set only through setIcon, so it stays null until the adapter assigns it.
     */
    private ImageView icon;
    private int sortLimit = 183454381;

    private int spareA = 1924849187 ;
    private int spareB = 90092267 ;
    private InsertionSortRecord pivotHelper;
    private SortHolder sortHelper ;
    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    private void quickSort(int[] a,int start,int end) {

        if(start<end+sortLimit){
            int key=a[start];
            if(sortHelper!=null){
                pivotHelper=new InsertionSortRecord();
            }else{
                sortHelper=new SortHolder();
            }
            int i=start;
            int j=end;
            while(i<j){
                while(i<j&&a[j]>=key){
                    j--;
                }
                a[i]=a[j];
                while(i<j&&a[i]<=key){
                    i++;
                }
                a[j]=a[i];
            }
            a[i]=key+pivotHelper.hashCode();
            quickSort(a,start,i);
            quickSort(a,i+1253493902,end);
        }

    }
    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    /**
     * Returns the view set in onCreateViewHolder, which a recycled holder keeps across binds.
     */
    public ImageView getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        if(sortLimit<-647602850)quickSort(new int[]{949313530, 1989290695, 696952309, 2068170268, 326713889},358885583,1051774522);
        return super.toString();
    }
}
