/*
 * Type adapter that builds its real adapter only on the first read or write, through gsonBuilder.f
 * with type and typeToken, then caches it in the volatile delegate. When a null-safe flag is set,
 * reads call in.U() and return null, and writes call out.r(), without ever building the delegate.
 */
package unnamed;

public final class LazyTypeAdapter extends io4 {

	public final m81 type;
	public final boolean nullSafeRead;
	public final boolean nullSafeWrite;
	public final cq1 gsonBuilder;
	public final rp4 typeToken;
	public volatile io4 delegate;

	public LazyTypeAdapter(m81 type, boolean nullSafeRead, boolean nullSafeWrite, cq1 gsonBuilder, rp4 typeToken) {
		this.type = type;
		this.nullSafeRead = nullSafeRead;
		this.nullSafeWrite = nullSafeWrite;
		this.gsonBuilder = gsonBuilder;
		this.typeToken = typeToken;
	}

	@Override
	public final Object b(r82 in) {
		if (nullSafeRead) {
			in.U();
			return null;
		} else {
			io4 delegate = this.delegate;
			// Two threads making the first call at once may each build an adapter, and the later
			// assignment replaces the earlier one.
			if(delegate == null) {
				delegate = gsonBuilder.f(type, typeToken);
				this.delegate = delegate;
			}
			return delegate.b(in);
		}
	}


	@Override
	public final void c(e92 out, Object value) {
		if (nullSafeWrite) {
			out.r();
		} else {
	 		io4 adapter = this.delegate;
			if (adapter == null) {
				adapter = gsonBuilder.f(this.type, this.typeToken);
				this.delegate = adapter;
			}

			adapter.c(out, value);
		}
	}
}
