/*
 * Draws the bitmap of each item in o onto a canvas at the item's point, and can clear that state.
 * Equality, hashing and toString rest on field a alone, so two instances with the same a count as
 * equal and share one hash bucket.
 */
package com.amap.api.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class as extends at {
	public String a = "";
	public int b = 18;
	public int c = 3;
	public boolean d = true;
	public boolean e = true;
	public boolean f = false;
	public boolean g = false;
	public boolean h = false;
	public long i = 0;
	public cd j = null;
	public int k = -1;
	public String l = "";
	
	p m_2 = null;
	
	q n = null;
	
	bq<m.a> o = null;
	
	
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if(!(o instanceof as))
			return false;
		as overlay = (as)o;
		return this.a.equals(overlay.a);
	}

	@Override
	public int hashCode() {
		return a.hashCode();
	}

	@Override
	public String toString() {
		return a;
	}



	protected void a(Canvas canvas){
		if (null == o)
			return;
		Bitmap bitmap;
		PointF point;
		for (m.a item : o){
			// Items with a negative g use the bitmap from m.c() and are drawn only while e is
			// true; the rest look up their bitmap in m_2 by g.
			if (item.g < 0){
				if (!e) continue;
				bitmap = m.c();
			} 
			else
				bitmap = m_2.a(item.g);
			point = item.f;
			// Items lacking either a bitmap or a point are skipped.
			if (null != bitmap && null != point)
				canvas.drawBitmap(bitmap, point.x, point.y, null);
		}
	}
	
	/**
	 * Passes null to n.a, calls m_2.c() and empties o; unlike drawing, this does not check for a
	 * null o, n or m_2.
	 */
	protected void a(){
		n.a((p)null);
		m_2.c();
		o.clear();
	}
}
