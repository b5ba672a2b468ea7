/*
 * Untitled dialog fragment that can show a "next" and a "previous" widget image, each in its own
 * row. Callers set the drawables through the setters before the dialog creates its view. A row
 * whose setter was never called is hidden and collapsed. The single wired button dismisses the
 * dialog.
 */
package app.love.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UnlockDialog extends DialogFragment implements android.view.View.OnClickListener {
    private Drawable nextDrawable;
	private Drawable previousDrawable;
	/**
	 * Set only by the setters and read in onCreateView, so the setters must be called before the
	 * dialog is shown.
	 */
	boolean hasNext=false;
	boolean hasPrevious=false;

    public UnlockDialog() {
        // Empty constructor required for DialogFragment
    }
  
    public void setNextDrawable(Drawable nextDrawable) {
		this.nextDrawable = nextDrawable;
		this.hasNext=true;
	}

	public void setPreviousDrawable(Drawable previousDrawable) {
		this.previousDrawable = previousDrawable;
		this.hasPrevious = true;
		
	}
	

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, hence here
        // rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
  
    /**
     * Only btnYes is wired to this handler, and it just closes the dialog.
     */
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setTitle("Title!");
        View view = inflater.inflate(R.layout.unlockdialog, null);

        
        LinearLayout.LayoutParams nextParams = null ;
        LinearLayout.LayoutParams previousParams = null ;
        ImageView imageView;
        // Next
		if ( hasNext && nextDrawable!=null) {
			// The image takes the drawable's bounds as its size, so a drawable whose bounds were
			// never set shows at 0x0. A flag set with a null drawable leaves the row visible with
			// its layout default.
			nextParams = new LinearLayout.LayoutParams(nextDrawable.getBounds().width(), nextDrawable.getBounds().height());
			nextParams.gravity = Gravity.CENTER_HORIZONTAL;
			imageView = (ImageView) view.findViewById(R.id.dialogimageid);
			imageView.setLayoutParams(nextParams);
			imageView.setImageDrawable(nextDrawable);
		}
        
      //Previous
		if ( hasPrevious && previousDrawable!=null) {
			previousParams = new LinearLayout.LayoutParams(previousDrawable.getBounds().width(), previousDrawable.getBounds().height());
			previousParams.gravity = Gravity.CENTER_HORIZONTAL;
			imageView = (ImageView) view.findViewById(R.id.dialogpreviousid);
			imageView.setLayoutParams(previousParams);
			imageView.setImageDrawable(previousDrawable);
		}
		
		LinearLayout nextLayout = (LinearLayout) view.findViewById(R.id.nextwidget);
		LinearLayout previousLayout = (LinearLayout) view.findViewById(R.id.previouswidget);
		
		// A missing row is both hidden and collapsed to height 0, so it leaves no gap.
		if (!hasPrevious){
			previousLayout.setVisibility(View.INVISIBLE);
			previousLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}
		
		if (!hasNext){
			nextLayout.setVisibility(View.INVISIBLE);
			nextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}
        
        
        // The only button wired here. Clicking it calls onClick above, which dismisses the dialog.
        view.findViewById(R.id.btnYes).setOnClickListener(this);
        return view;
    }

	
}
