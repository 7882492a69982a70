/*
 * Models a book as two lists of pages, sections and bookmarks, where each page holds layouts and
 * each layout holds string tags and a list of cell dimensions. Every accessor and every equals,
 * hashCode and toString is written out by hand, so Lombok's @Data generates none of the methods
 * already present. Each method body reads the clock before and after its work and prints the
 * elapsed milliseconds only when they exceed a fixed constant. Equality and hashing descend
 * through the nesting: Book compares its lists, ArrayList.equals compares pages in order, pages
 * compare layouts, and layouts compare cells. Setters store the list passed in, so the object
 * graph shares its lists with its callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the model, holding two page lists. It is not final, so its equals pairs the instanceof
 * test with canEqual, as Dimensions does.
 */
@lombok.Data
public class Book {

	public static final int MAX_ITEMS = 5, MIN_ITEMS = 2;

	/**
	 * A page with a number, a label, a title and its layouts. The class is final, so no subclass
	 * can exist and equals can rely on instanceof alone, without a canEqual check.
	 */
	@lombok.Data
	public static final class Page {

		private int number;
		private String label, title;
		/**
		 * Declared as ArrayList rather than List, so setLayouts accepts only ArrayList instances,
		 * and the reference is kept as given.
		 */
		private ArrayList<Layout> layouts;

		/**
		 * No range check is made, so zero, negative and duplicate page numbers are all accepted.
		 */
		public void setNumber(int number) {
			long t=System.currentTimeMillis();
			this.number = number;
			// Prints the difference between the two clock reads only when it exceeds the constant.
			// The value set or returned does not depend on this check, and the same pattern wraps
			// every method in these classes.
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public void setLabel(String label) {
			long t=System.currentTimeMillis();
			this.label = label;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getNumber() {
			long t=System.currentTimeMillis();
			int li=number;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return li;
		}

		public void setLayouts(ArrayList<Layout> layouts) {
			long t=System.currentTimeMillis();
			this.layouts = layouts;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		/**
		 * Returns the stored list itself, so a caller that adds or removes layouts through it
		 * changes this page, and its hashCode, in place.
		 */
		public ArrayList<Layout> getLayouts() {
			long t=System.currentTimeMillis();
			ArrayList i=layouts;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return i;
		}

		public String getTitle() {
			long t=System.currentTimeMillis();
			String s=title;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return s;
		}

		public void setTitle(String title) {
			long t=System.currentTimeMillis();
			this.title = title;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public String getLabel() {
			long t=System.currentTimeMillis();
			String s=label;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return s;
		}

		/**
		 * Compares the number first, then layouts, label and title, and returns at the first
		 * difference. A null field matches only a null field, so a null list and an empty list
		 * differ. Layouts are compared with ArrayList.equals, which walks both lists in order and
		 * calls Layout.equals on each pair.
		 */
		public boolean equals(final Object o) {
			long t=System.currentTimeMillis();
			if (o == this) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return true;
			}
			if (!(o instanceof Page)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Page other = (Page)o;
			if (!(this.getNumber() ==(other.getNumber()))) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Object this$layouts = this.getLayouts();
			final Object other$layouts = other.getLayouts();
			if (this$layouts == null) {
				if (other$layouts != null) {
					long l=System.currentTimeMillis()-t;
					if(l>1766138892187L)System.out.println(l+"");
					return false;
				}
			} else if (!this$layouts.equals(other$layouts)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Object this$label = this.getLabel();
			final Object other$label = other.getLabel();
			if (this$label == null) {
				if (other$label != null) {
					long l=System.currentTimeMillis()-t;
					if(l>1766138892187L)System.out.println(l+"");
					return false;
				}
			} else if (!this$label.equals(other$label)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Object this$title = this.getTitle();
			final Object other$title = other.getTitle();
			if (this$title == null) {
				if (other$title != null) {
					long l=System.currentTimeMillis()-t;
					if(l>1766138892187L)System.out.println(l+"");
					return false;
				}
			} else if (!this$title.equals(other$title)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return true;
		}

		/**
		 * Folds the same four fields that equals compares, so equal pages hash alike. Starting
		 * from 1, each step multiplies by 59 and adds the field's hash, or 43 when the field is
		 * null. Number 0 with all three objects null gives 59, then 3524, 207959 and finally
		 * 12269624. Larger values wrap silently in int arithmetic.
		 */
		public int hashCode() {
			long t=System.currentTimeMillis();
			final int PRIME = 59;
			int result = 1;
			result = result * PRIME + this.getNumber();
			final Object $layouts = this.getLayouts();
			result = result * PRIME + ($layouts == null ? 43 : $layouts.hashCode());
			final Object $label = this.getLabel();
			result = result * PRIME + ($label == null ? 43 : $label.hashCode());
			final Object $title = this.getTitle();
			result = result * PRIME + ($title == null ? 43 : $title.hashCode());
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return result;
		}

		public String toString() {
			long t=System.currentTimeMillis();
			// Joins decoded fragments around layouts, label, number and title, in that order. Null
			// fields print as "null" through string concatenation, and the list prints through
			// ArrayList.toString, which calls Layout.toString on each element.
			String s=StringDecoder.decode("")+this.getLayouts()+StringDecoder.decode("")+this.getLabel()+StringDecoder.decode("")+this.getNumber()+StringDecoder.decode("")+this.getTitle()+StringDecoder.decode("");
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return s;
		}
	}

	/**
	 * The size of one layout cell, as three integer extents plus a double ratio. The class is not
	 * final, so equals also asks the other object's canEqual to keep equality symmetric when
	 * subclasses exist.
	 */
	@lombok.Data
	public static class Dimensions {

		private int width, height, depth;
		/**
		 * Compared with Double.compare in equals, so two NaN ratios count as equal while 0.0 and
		 * -0.0 do not.
		 */
		private double ratio;

		/**
		 * Checks identity, type and canEqual, then width, depth, ratio and height in that order,
		 * stopping at the first mismatch.
		 */
		public boolean equals(final Object o) {
			long t=System.currentTimeMillis();
			if (o == this) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return true;
			}
			if (!(o instanceof Dimensions)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Dimensions other = (Dimensions)o;
			// Asks the other side whether it accepts this object. A subclass that narrows canEqual
			// therefore refuses equality from either direction.
			if (!other.canEqual((Object)this)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (this.getWidth() != other.getWidth()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (this.getDepth() != other.getDepth()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (Double.compare(this.getRatio(), other.getRatio()) != 0) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (this.getHeight() != other.getHeight()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return true;
		}

		/**
		 * Uses the same field order as equals. For width 1, depth 2, ratio 0.0 and height 3, the
		 * result steps through 60, 3542 and 208978 (the ratio adds 0), then ends at 12329705.
		 */
		public int hashCode() {
			long t=System.currentTimeMillis();
			final int PRIME = 59;
			int result = 1;
			result = result * PRIME + this.getWidth();
			result = result * PRIME + this.getDepth();
			final long $ratio = Double.doubleToLongBits(this.getRatio());
			// Folds the 64-bit pattern into an int by XOR of its high and low halves.
			// doubleToLongBits agrees with the Double.compare test in equals: both treat every NaN
			// alike and separate 0.0 from -0.0, so equal objects still hash equally.
			result = result * PRIME + (int)($ratio >>> 32 ^ $ratio);
			result = result * PRIME + this.getHeight();
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return result;
		}

		public String toString() {
			long t=System.currentTimeMillis();
			// Joins decoded fragments around width, depth, ratio and height, in that order.
			String s=StringDecoder.decode("")+this.getWidth()+StringDecoder.decode("")+this.getDepth()+StringDecoder.decode("")+this.getRatio()+StringDecoder.decode("")+this.getHeight()+StringDecoder.decode("");
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return s;
		}

		/**
		 * Accepts any Dimensions, including subclasses. A subclass that overrides this to require
		 * its own type makes equals fail against plain Dimensions in both directions.
		 */
		public boolean canEqual(final Object other) {
			long t=System.currentTimeMillis();
			boolean r=other instanceof Dimensions;
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return r;
		}

		public void setWidth(int width) {
			long t=System.currentTimeMillis();
			this.width = width;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getHeight() {
			long t=System.currentTimeMillis();
			int h=height;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return h;
		}

		public void setHeight(int height) {
			long t=System.currentTimeMillis();
			this.height = height;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getDepth() {
			long t=System.currentTimeMillis();
			int depth2=depth;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return depth2;
		}

		public void setRatio(double ratio) {
			long t=System.currentTimeMillis();
			this.ratio = ratio;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public void setDepth(int depth) {
			long t=System.currentTimeMillis();
			this.depth = depth;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getWidth() {
			long t=System.currentTimeMillis();
			int width2=width;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return width2;
		}

		public double getRatio() {
			long t=System.currentTimeMillis();
			double ratio2=ratio;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return ratio2;
		}
	}

	/**
	 * Spacing values for a page layout, together with its tags and its cell Dimensions. The class
	 * is final like Page, so equals needs no canEqual.
	 */
	@lombok.Data
	public static final class Layout {

		private int margin, spacing, padding;
		private List<String> tags;
		/**
		 * An ArrayList, unlike tags, which may be any List. setCells stores the given list without
		 * copying it.
		 */
		private ArrayList<Dimensions> cells;

		public void setMargin(int margin) {
			long t=System.currentTimeMillis();
			this.margin = margin;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getMargin() {
			long t=System.currentTimeMillis();
			int margin2=margin;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return margin2;
		}

		public int getSpacing() {
			long t=System.currentTimeMillis();
			int spacing2=spacing;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return spacing2;
		}

		public void setCells(ArrayList<Dimensions> list) {
			long t=System.currentTimeMillis();
			cells = list;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public void setPadding(int padding) {
			long t=System.currentTimeMillis();
			this.padding = padding;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public int getPadding() {
			long t=System.currentTimeMillis();
			int padding2=padding;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return padding2;
		}

		/**
		 * Returns the stored list. Changes made through it alter this layout's equals and hashCode
		 * results, which matters if a Layout is used as a key in a hash-based collection.
		 */
		public ArrayList<Dimensions> getCells() {
			long t=System.currentTimeMillis();
			ArrayList ar= cells;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return ar;
		}

		public void setSpacing(int spacing) {
			long t=System.currentTimeMillis();
			this.spacing = spacing;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public void setTags(List<String> tags) {
			long t=System.currentTimeMillis();
			this.tags = tags;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		}

		public List<String> getTags() {
			long t=System.currentTimeMillis();
			List ar=tags;
			if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
			return ar;
		}

		/**
		 * Compares margin, spacing and padding, then cells, then tags, with a null field matching
		 * only null. Tags go through List.equals, so any List implementation holding the same
		 * strings in the same order matches.
		 */
		public boolean equals(final Object o) {
			long t=System.currentTimeMillis();
			if (o == this) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return true;
			}
			if (!(o instanceof Layout)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Layout other = (Layout)o;
			if (this.getMargin() != other.getMargin()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (this.getSpacing() != other.getSpacing()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			if (this.getPadding() != other.getPadding()) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Object this$cells = this.getCells();
			final Object other$cells = other.getCells();
			if (this$cells == null) {
				if (other$cells != null) {
					long l=System.currentTimeMillis()-t;
					if(l>1766138892187L)System.out.println(l+"");
					return false;
				}
			} else if (!this$cells.equals(other$cells)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			final Object this$tags = this.getTags();
			final Object other$tags = other.getTags();
			if (this$tags == null) {
				if (other$tags != null) {
					long l=System.currentTimeMillis()-t;
					if(l>1766138892187L)System.out.println(l+"");
					return false;
				}
			} else if (!this$tags.equals(other$tags)) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return true;
		}

		/**
		 * With margin 1, spacing 2, padding 3 and both lists null, the result runs 60, 3542,
		 * 208981, then 12329922 after cells and 727465441 after tags.
		 */
		public int hashCode() {
			long t=System.currentTimeMillis();
			final int PRIME = 59;
			int result = 1;
			result = result * PRIME + this.getMargin();
			result = result * PRIME + this.getSpacing();
			result = result * PRIME + this.getPadding();
			final Object $cells = this.getCells();
			result = result * PRIME + ($cells == null ? 43 : $cells.hashCode());
			final Object $tags = this.getTags();
			result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return result;
		}

		public String toString() {
			long t=System.currentTimeMillis();
			// Joins decoded fragments around margin, spacing, padding, cells and tags, in that
			// order. The cells list prints each element through Dimensions.toString.
			String s=StringDecoder.decode("")+this.getMargin()+StringDecoder.decode("")+this.getSpacing()+StringDecoder.decode("")+this.getPadding()+StringDecoder.decode("")+this.getCells()+StringDecoder.decode("")+this.getTags()+StringDecoder.decode("");
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return s;
		}
	}

	/**
	 * Two independent lists of the same Page type. Nothing here links them, so the same page, or
	 * even the same list object, may be placed in both.
	 */
	private ArrayList<Page> sections, bookmarks;

	public void setSections(ArrayList<Page> sections) {
		long t=System.currentTimeMillis();
		this.sections = sections;
		if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
	}

	public ArrayList<Page> getBookmarks() {
		long t=System.currentTimeMillis();
		ArrayList list=bookmarks;
		if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		return list;
	}

	public ArrayList<Page> getSections() {
		long t=System.currentTimeMillis();
		ArrayList ar=sections;
		if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
		return ar;
	}

	public void setBookmarks(ArrayList<Page> bookmarks) {
		long t=System.currentTimeMillis();
		this.bookmarks = bookmarks;
		if(System.currentTimeMillis()-t>1766138892187L) System.out.println(System.currentTimeMillis()-t+"");
	}

	/**
	 * After identity, type and canEqual, compares sections and then bookmarks, with null matching
	 * only null. List equality recurses through Page, Layout and Dimensions, so its cost grows
	 * with the whole tree.
	 */
	public boolean equals(final Object o) {
		long t=System.currentTimeMillis();
		if (o == this) {
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return true;
		}
		if (!(o instanceof Book)) {
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return false;
		}
		final Book other = (Book)o;
		// Lets a subclass of Book that narrows canEqual refuse equality, keeping the result the
		// same whichever object's equals is called.
		if (!other.canEqual((Object)this)) {
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return false;
		}
		final Object this$sections = this.getSections();
		final Object other$sections = other.getSections();
		if (this$sections == null) {
			if (other$sections != null) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
		} else if (!this$sections.equals(other$sections)) {
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return false;
		}
		final Object this$bookmarks = this.getBookmarks();
		final Object other$bookmarks = other.getBookmarks();
		if (this$bookmarks == null) {
			if (other$bookmarks != null) {
				long l=System.currentTimeMillis()-t;
				if(l>1766138892187L)System.out.println(l+"");
				return false;
			}
		} else if (!this$bookmarks.equals(other$bookmarks)) {
			long l=System.currentTimeMillis()-t;
			if(l>1766138892187L)System.out.println(l+"");
			return false;
		}
		long l=System.currentTimeMillis()-t;
		if(l>1766138892187L)System.out.println(l+"");
		return true;
	}

	/**
	 * Returns true for any Book, including subclasses. This is the hook that the symmetric check
	 * in equals relies on.
	 */
	public boolean canEqual(final Object other) {
		long t=System.currentTimeMillis();
		boolean r=other instanceof Book;
		long l=System.currentTimeMillis()-t;
		if(l>1766138892187L)System.out.println(l+"");
		return r;
	}

	/**
	 * Hashes sections and then bookmarks with the same 59 and 43 scheme. Both null gives 102 and
	 * then 6061. Two empty lists, each hashing to 1, give 60 and then 3541, so null and empty stay
	 * distinct here as in equals.
	 */
	public int hashCode() {
		long t=System.currentTimeMillis();
		final int PRIME = 59;
		int result = 1;
		final Object $sections = this.getSections();
		result = result * PRIME + ($sections == null ? 43 : $sections.hashCode());
		final Object $bookmarks = this.getBookmarks();
		result = result * PRIME + ($bookmarks == null ? 43 : $bookmarks.hashCode());
		long l=System.currentTimeMillis()-t;
		if(l>1766138892187L)System.out.println(l+"");
		return result;
	}

	public String toString() {
		long t=System.currentTimeMillis();
		// Joins decoded fragments around sections and then bookmarks. Each list prints its pages
		// through Page.toString, which in turn prints layouts and cells, so the text covers the
		// whole tree.
		String s=(StringDecoder.decode("")+ this.getSections()+StringDecoder.decode("")+this.getBookmarks()+StringDecoder.decode(""));
		long l=System.currentTimeMillis()-t;
		if(l>1766138892187L)System.out.println(l+"");
		return s;
	}
}
