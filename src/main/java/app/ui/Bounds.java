package app.ui;

public class Bounds {
	/** X of the origin */
	public int left;
	/** Y of the origin */
	public int top;
	public int width;
	public int height;

	public boolean contains(int x, int y) {
		// Right and bottom edges are exclusive: with left 10 and width 5, x = 15 is outside.
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	public int centerX() {
		return left + width / 2;
	}

	public int centerY() {
		return top + height / 2;
	}

	/**
	 * Grows the bounds by x on the left and right and by y on the top and bottom.
	 */
	public void inflate(int x, int y) {
		this.left -= x;
		this.top -= y;
		// Both sides move, so the size grows by twice the amount. inflate(2, 0) on left 10, width
		// 5 gives left 8, width 9. Negative values shrink.
		this.width += x * 2;
		this.height += y * 2;
	}

	/**
	 * Checks whether the origin of these bounds lies inside the given bounds.
	 */
	public boolean containsOriginOf(Bounds outter) {
		// Only the origin is tested, so bounds that extend past outter still return true.
		return left >= outter.left && left < outter.left + outter.width && top >= outter.top
				&& top < outter.top + outter.height;
	}

	public void setBounds(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
