package app.list;

import android.database.DataSetObserver;

public 
class ViewObserver
extends DataSetObserver
{
	
	
	public ViewObserver( final ItemView view )
	{
		super();
		this.view = view;
	}
	
	@Override
	public void onChanged()
	{
		this.view.onDataSetChanged();
	}


	
	public final ItemView view;

	
}
