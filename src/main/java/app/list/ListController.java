package app.list;

import app.cache.PageCache;
import app.connection.Connection.ConnectionOptions;
import app.data.DataSource;
import app.session.SessionWrapper;
import app.state.ControllerState;

public class ListController
        implements ConnectionOptions
{
    
    
    public static interface Host
    {
    }
    
    
    
    public SessionWrapper loader;
    public ControllerState state;
    
    
    
    public ListController( final Host host )
    {
        this.host = host;
        this.state = new ControllerState();
        if( this.state.cache == null )
            this.state.cache = new PageCache();
        final PageCache cache = this.state.cache;
        this.loader = new SessionWrapper( cache, this );
    }
    
    
    public PageCache getCache()
    {
        if( this.state.cache == null )
            this.state.cache = new PageCache();
        return this.state.cache;
    }

    // Hands the data source to the state and redraws the host view.
    public void setDataSource( final DataSource dataSource )
    {
        state.loader.delegate = dataSource;
        if( this.host != null )
            ((ItemView)this.host).invalidate();
    }
    
    
    public Host host;
    
}
