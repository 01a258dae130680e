package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.SingleColumnResizer;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * There are 2 situations depending on which constructor is used. 
 * <p>
 * In 1 the columns to be resized together are the 1st 2 in a table. Only one column can be resized with the mouse. 
 * The accompanying column will change its size accordingly to keep the whole table width the same. An example may be an IP address - source,destination.
 * <p>
 * In 2 there is a group of columns besides the 1st icon column. All columns can each be resized with the mouse 
 * and all columns beside the one being resized by the user will change size accordingly to keep the same table width. 
 * A sample may be portlet defination information - portlet name,title,short titles etc. These columns will have dummy labels placed on top of them and 
 * these labels can be resized by the user again with the changes conforming to above.
 * <p>
 * In the current implementation the icon column should not be resizable.
 */
public class MultiColumnResizer extends SingleColumnResizer {
	private static final String copyright = "(c) Copyright Sample Vendor 2001.";

	private TableColumn[] tableColumns;

	private int tableColumnCount;

	final Table table;

	int oldTableWidth;

	int totalColumnWidth = 0;

	int[] proportions;

	int[] ratios;

	private int[] oldColumnWidths;

	boolean fFirstTime = true;

	private boolean fFirstFlatTable = true;

	private boolean fIsFlatColumnsResize = false;

	private boolean fIconColumn = false;

	boolean fHasFlatHeader = false;

	private boolean fMouseDown = false;

	Label[] fHeaderLabels;

	Composite fHeaderContainer;

	Composite[] fHeaderLabelBoxes;

	int fNumHeaders;

	private int fNumTextLabels;

	private int fNumSeparators;

	private int[] fFlatTableRatios;

	private float[] fFlatTablePpts;

	private static final int ICON_WIDTH = 19;

	private static final int SEPARATOR_WIDTH = 4;

	private static final int LABEL_HEIGHT = 15;

	int[] fOrigXCoord;

	/** Top boundary of labels in flat table records. */
	int[] fOrigYCoord;

	private int[] fOrigBoxWidth;

	private int[] fOrigBoxHeight;

	/**
	 * Constructor for MultiColumnResizer.
	 * 
	 * @param table
	 */
	public MultiColumnResizer(Table table) {
		super(table);
		this.table = table;
		this.initialize(this.table, null);
	}

	/**
	 * Constructor for flat table files.
	 * <p>
	 * <b>Precondition</b>: ratios array length must be number of labels - 1 / 2.
	 * 
	 * @param table
	 * @param labels
	 * @param ratios
	 */
	public MultiColumnResizer(final Table table, Label[] labels, int[] ratios) {
		super(table);

		this.table = table;

		// Without labels the columns are fitted from their current widths or header text, as in
		// the single-argument constructor.
		if (labels != null) {
			this.fHeaderLabels = labels;
			fHeaderLabelBoxes = new Composite[fHeaderLabels.length];

			if (fHeaderLabels != null) {
				for (int index = 0; index < fHeaderLabels.length; index++) {
					fHeaderLabelBoxes[index] = fHeaderLabels[index].getParent();
				}

				// Each label sits in its own box composite, and all boxes share one parent. So at
				// least one label is required here.
				fHeaderContainer = fHeaderLabelBoxes[0].getParent();
			}

			fHasFlatHeader = true;
			fNumHeaders = fHeaderLabels.length;
			// Headers alternate text label and separator, and the last header fills the remaining
			// width. For example, 7 headers give 3 text labels (0, 2, 4), 3 separators (1, 3, 5)
			// and a filler at 6.
			fNumTextLabels = ((fNumHeaders - 1) / 2);
			fNumSeparators = fNumHeaders - 1 - fNumTextLabels;

			fFlatTableRatios = new int[fNumTextLabels];

			if (ratios != null) {
				fFlatTableRatios = ratios;
			} else {
				fFlatTableRatios = null;
			}

			fFlatTablePpts = new float[fNumTextLabels];

			// Only the odd indices, the separators, get drag listeners. Text labels are resized by
			// dragging the separator to their right.
			for (int i = 1; i < fNumHeaders; i++) {
				if (i % 2 != 0) {
					this.addMouseListeners(i);
				}
			}

			this.tableColumnCount = table.getColumnCount();
			this.tableColumns = new TableColumn[this.tableColumnCount];

			for (int i = 0; i < this.tableColumnCount; i++)
				tableColumns[i] = table.getColumn(i);

			// Runs synchronously so the first layout and the saved header coordinates exist before
			// the scroll listener is added.
			Display.getDefault().syncExec(new Thread() {
				public void run() {
					flatTableResized();
				}
			});

			table.getHorizontalBar().addListener(SWT.Selection,
					new Listener() {
						public void handleEvent(Event event) {
							handleHorizontalScroll(event);
						}
					});
		} else {
			this.initialize(this.table, this.ratios);
		}
	}

	/**
	 * Constructor when there is an icon column. Everything else is same as if the icon column was not there.
	 * 
	 * @param table
	 * @param icons
	 */
	public MultiColumnResizer(Table table, boolean icons) {
		super(table);
		this.table = table;
		this.fIconColumn = icons;

		// Icon mode keeps column 0 at ICON_WIDTH and gives column 1 the rest, with no user
		// resizing. For example, a client width of 300 gives 19 and 281.
		if (fIconColumn) {
			table.getColumn(0).setWidth(ICON_WIDTH);
			table.getColumn(1).setWidth(
					table.getClientArea().width - ICON_WIDTH);

			for (int i = 0; i < table.getColumnCount(); i++)
				table.getColumn(i).setResizable(false);
		} else {
			this.initialize(this.table, null);
		}
	}

	public MultiColumnResizer(Table table, int[] ratios) {
		super(table);
		this.table = table;
		this.initialize(this.table, ratios);
	}

	/*
	 * If the table width changed, resize the columns (or the flat header) to fit.
	 */
	public void handleEvent(Event event) {
		if (!table.isDisposed()) {
			if (!fIconColumn) {
				// The width is saved before the asynchronous relayout runs, so later events at the
				// same width skip the column refit.
				if (table.getClientArea().width != oldTableWidth) {
					// Check if this is a result of the table being resized and accordingly
					// readjust the columns to fit. This is where you might want to apply 
					// desired proportions.
					saveOldTableWidth();

					// If not, and if there is a flat header then adjust.
					if (fHasFlatHeader) {
						Display.getDefault().asyncExec(new Thread() {
							public void run() {
								flatTableResized();
							}
						});
					} else {
						// First time resize will guarantee that the columns are resized
						// for the first time according to the provided or default ratios.
						if (fFirstTime) {
							Display.getDefault().asyncExec(new Thread() {
								public void run() {
									resizeColumnsToFit(table.getClientArea().width);
									fFirstTime = false;
								}
							});
						} else {
							Display.getDefault().asyncExec(new Thread() {
								public void run() {
									resizeColumnsToFit(table.getClientArea().width);
								}
							});
						}
					}
				} else {
					// The flat header is laid out again even when the width is unchanged.
					if (fHasFlatHeader) {
						Display.getDefault().asyncExec(new Thread() {
							public void run() {
								flatTableResized();
							}
						});
					}
				}
			} else {
				Display.getDefault().asyncExec(new Thread() {
					public void run() {
						if (!table.isDisposed()) {
							table.getColumn(0).setWidth(ICON_WIDTH);
							table.getColumn(1).setWidth(
									table.getClientArea().width
											- ICON_WIDTH);
						}
					}
				});
			}

			final ScrollBar horizontalBar = table
					.getHorizontalBar();
			// The horizontal bar is enabled only when there is a flat header.
			Display.getDefault().asyncExec(new Thread() {
				public void run() {
					if (!table.isDisposed() && horizontalBar != null) {
						if (fHasFlatHeader) {
							horizontalBar.setEnabled(true);
						}
					}
				}
			});
		}
	}

	/**
	 * Called when the first column is resized; gives the remaining width to the last column
	 * and records the new widths as proportions.
	 */
	public void columnsResized() {
		// Column-0 resize events are ignored until the first fit has run, so widths set during
		// setup are not recorded as user proportions.
		if (!fFirstTime) {
			int[] currColumnWidths = new int[this.tableColumnCount];
			int tableWidth = table.getClientArea().width;

			currColumnWidths[0] = table.getColumn(0).getWidth();
			// Only two columns are balanced: the last column takes whatever column 0 leaves. For
			// example, a width of 400 with column 0 dragged to 150 gives the last column 250. The
			// array needs at least two columns.
			currColumnWidths[1] = tableWidth - currColumnWidths[0];
			table.getColumn(tableColumnCount - 1).setWidth(currColumnWidths[1]);

			if (!Arrays.equals(currColumnWidths, oldColumnWidths)) {
				this.saveOldColumnWidths();
				ratios = new int[this.tableColumnCount];
				int index = 0;

				for (int i = 0; i < this.tableColumnCount; i++)
					ratios[i] = currColumnWidths[i];

				// The new widths become the proportions, so a later table resize keeps the same
				// split.
				setProportions(ratios);
			}
		}
	}

	private void initialize(Table table, final int[] ratios) {
		this.tableColumnCount = table.getColumnCount();
		this.tableColumns = new TableColumn[this.tableColumnCount];

		for (int i = 0; i < this.tableColumnCount; i++) {
			tableColumns[i] = table.getColumn(i);
			// The last column absorbs rounding and remainders, so the user may not drag it.
			if (i == tableColumnCount - 1) {
				table.getColumn(i).setResizable(false);
			}
		}

		table.getColumn(0).addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent event) {
				// Deferred so that columnsResized reads the width column 0 has after the resize.
				Display.getDefault().asyncExec(new Thread() {
					public void run() {
						columnsResized();
					}
				});
			}
		});
		// Proportions are taken before any fit, from the supplied ratios or from the current
		// widths.
		setProportions(ratios);
		saveOldTableWidth();
		saveOldColumnWidths();

		Display.getDefault().asyncExec(new Thread() {
			public void run() {
				resizeColumnsToFit(oldTableWidth);
			}
		});
	}

	/**
	 * Resizes the columns to fill the given width according to the proportions.
	 */
	public void resizeColumnsToFit(int tableWidth) {
		// Each column gets width * proportion / sum, and the last column takes the rounding loss.
		// For example, 400 with proportions 1,1,1 gives 133, 133 and 134. If the sum is zero,
		// nothing changes.
		int sumOfProportions = 0;

		if (!this.table.isDisposed()) {
			for (int i = 0; i < this.tableColumnCount; i++)
				sumOfProportions += proportions[i];

			if (sumOfProportions != 0) {
				for (int i = 0; i < this.tableColumnCount; i++) {
					int newColumnWidth = tableWidth * proportions[i]
							/ sumOfProportions; // integer division
					tableColumns[i].setWidth(newColumnWidth);
					totalColumnWidth += newColumnWidth;
				}

				// If the total does not exactly add up to the table width, then
				// alter the last column's width to add up.
				int resize = tableWidth - totalColumnWidth;
				int columnWidth = tableColumns[tableColumnCount - 1]
						.getWidth();
				tableColumns[tableColumnCount - 1]
						.setWidth(columnWidth + resize);

				columnWidth = 0;
				// totalColumnWidth is a field, so it must be zero again before the next call.
				totalColumnWidth = 0;
			}
		}
	}

	private void saveOldTableWidth() {
		oldTableWidth = this.table.getClientArea().width;
	}

	private void saveOldColumnWidths() {
		oldColumnWidths = new int[this.tableColumnCount];
		oldColumnWidths[0] = table.getColumn(0).getWidth();
		oldColumnWidths[1] = this.table.getClientArea().width
				- oldColumnWidths[0];
	}

	/**
	 * This method tries to set up the proportions, this looks for any supplied column widths, if not it uses default column/table widths.
	 * 
	 * @param origRatios
	 */
	private void setProportions(int[] origRatios) {
		// Supplied ratios need at least tableColumnCount entries. A zero ratio leaves that
		// column's proportion, and its width, at zero.
		proportions = new int[this.tableColumnCount];

		if (origRatios != null) {
			for (int i = 0; i < this.tableColumnCount; i++) {
				if (origRatios[i] != 0)
					proportions[i] = origRatios[i];
			}

			origRatios = null;
		} else {
			for (int i = 0; i < this.tableColumnCount; i++) {
				int colWidth = tableColumns[i].getWidth();

				if (colWidth <= 0) {
					// A column with no width yet is weighted by its header text length.
					proportions[i] = tableColumns[i].getText().length();
				} else {
					proportions[i] = colWidth;
				}
			}
		}

	}

	/**
	 * Called on every mouse move while the button is down. e.x is relative to the separator, so
	 * the text box to its left grows by e.x. For example, 100 plus a drag of 20 gives 120.
	 * Negative results clamp to 0.
	 */
	public void mouseUpEvent(MouseEvent e, final int origPtr) {
		final int resize = e.x;

		Display.getDefault().asyncExec(new Thread() {
			public void run() {
				fHeaderContainer.setSize(
						table.getClientArea().width,
						LABEL_HEIGHT);

				int origMax = table.getHorizontalBar()
						.getMaximum();
				int thumb = table.getHorizontalBar().getThumb();
				int temp = table.getHorizontalBar()
						.getSelection();

				int newWidth = fHeaderLabelBoxes[origPtr - 1].getSize().x
						+ resize;

				if (newWidth <= 0) {
					newWidth = 0;
				}

				// Separator 1 maps to column 0, separator 3 to column 1, and so on.
				int column = origPtr / 2;
				int addition;

				// The +2 and +4 must match what resizeFlatTableColumns adds, or a drag and a
				// relayout would disagree.
				if (origPtr > 1) {
					addition = SEPARATOR_WIDTH; //There is an additional width of 4 from the separator.
				} else {
					addition = 2;
				}

				table.getColumn(column).setWidth(newWidth + addition);

				// Set the new lacation of the mouse dragged label.
				fHeaderLabelBoxes[origPtr - 1].setBounds(
						fHeaderLabelBoxes[origPtr - 1].getBounds().x,
						fHeaderLabelBoxes[origPtr - 1].getBounds().y, newWidth,
						LABEL_HEIGHT);

				// Set the label's width.
				fHeaderLabels[origPtr - 1].setSize(fHeaderLabelBoxes[origPtr
						- 1].getBounds().width - 1, LABEL_HEIGHT - 2);

				// Reset the rest of the labels that occur after the one that was just resized.
				int top = fHeaderLabelBoxes[origPtr - 1].getBounds().y;

				// Boxes after the dragged one are shifted. Text boxes keep their width, separators
				// sit at the right edge of the previous box, and the filler is extended only if
				// space remains.
				for (int i = origPtr; i < fHeaderLabels.length; i++) {
					if (i == fHeaderLabels.length - 1) {
						int currRight = fHeaderLabelBoxes[fHeaderLabels.length - 2]
								.getBounds().x
								+ fHeaderLabelBoxes[fHeaderLabels.length - 2]
										.getBounds().width;

						if (currRight < table.getClientArea().width) {
							fHeaderLabelBoxes[i]
									.setBounds(
											currRight,
											0,
											table
													.getClientArea().width
													- currRight, LABEL_HEIGHT);
							fHeaderLabels[i].setSize(
									table.getClientArea().width
											- currRight, LABEL_HEIGHT - 2);
						}
					} else {
						if (i % 2 == 0) {
							fHeaderLabelBoxes[i]
									.setBounds(
											fHeaderLabelBoxes[i - 1]
													.getBounds().x
													+ SEPARATOR_WIDTH, top,
											fHeaderLabelBoxes[i].getSize().x,
											LABEL_HEIGHT);
							fHeaderLabels[i].setSize(
									fHeaderLabelBoxes[i].getSize().x - 1,
									LABEL_HEIGHT - 2);
						} else {
							fHeaderLabelBoxes[i]
									.setBounds(
											fHeaderLabelBoxes[i - 1]
													.getBounds().x
													+ fHeaderLabelBoxes[i - 1]
															.getBounds().width,
											top, SEPARATOR_WIDTH, LABEL_HEIGHT);
							fHeaderLabels[i].setSize(3, LABEL_HEIGHT - 2);
						}
					}
				}
			}
		});

		// Posted after the box update above. The proportions recorded in flatTableResized
		// therefore come from the dragged widths.
		fIsFlatColumnsResize = true;
		Display.getDefault().asyncExec(new Thread() {
			public void run() {
				flatTableResized();
			}
		});
	}

	/**
	 * The text labels share the client width minus the separators. For example, 400 with 3
	 * separators leaves 388.
	 */
	final void flatTableResized() {
		// Make sure it is not called for disposed table.
		if (!table.isDisposed()) {
			// Generic variable names are used as the Resizer class is only concerned about the Composites that go into the MultiColumnResizer.
			int width = this.table.getClientArea().width
					- fNumSeparators * SEPARATOR_WIDTH;
			int origWidth = oldTableWidth - fNumSeparators * SEPARATOR_WIDTH;

			fHeaderContainer.setSize(width + fNumSeparators
					* SEPARATOR_WIDTH, LABEL_HEIGHT);

			// First layout: ratios 1,2,1 give 0.25, 0.5 and 0.25. With no ratios, each label gets
			// 1/fNumTextLabels. Ratios must have fNumTextLabels entries, and a zero total leaves
			// all fractions at 0.
			if (fFirstFlatTable) {
				int total = 0;

				// First resize: use the supplied ratios, or divide the width equally between the labels.
				if (fFlatTableRatios != null) {
					for (int i = 0; i < fFlatTableRatios.length; i++)
						total += fFlatTableRatios[i];

					for (int i = 0; i < fFlatTableRatios.length; i++) {
						if (total != 0) {
							fFlatTablePpts[i] = (float) fFlatTableRatios[i]
									/ (float) total;
						}
					}
				} else {
					int div = fNumTextLabels;

					for (int i = 0; i < fNumTextLabels; i++) {
						if (div != 0) {
							fFlatTablePpts[i] = 1 / (float) div;
						}
					}
				}

				fFirstFlatTable = false;
			} else if (fIsFlatColumnsResize) {
				// Record the current proportions of the columns/labels with respect to the table.
				// Used if the width of the table changes.
				// Is called before the columns are actually resized so that the configuration
				// at the time of resizing is recorded and not the resized one which is useless
				// when we just want to retain the proportion levels.
				for (int i = 0; i < fNumTextLabels; i++) {
					if (origWidth != 0) {
						fFlatTablePpts[i] = (float) fHeaderLabelBoxes[i * 2].getBounds().width
								/ (float) origWidth;
					}
				}

				fIsFlatColumnsResize = false;
			}

			resizeFlatTableColumns(width);
		}
	}

	private void resizeFlatTableColumns(int width) {
		int position = 0;
		int ySetting = 0; // always @ 0
		int origColumn = 0;

		int width2 = width + 4 * (fNumSeparators);
		int origMax = table.getHorizontalBar().getMaximum();
		int thumb = table.getHorizontalBar().getThumb();
		int temp = table.getHorizontalBar().getSelection();

		for (int i = 0; i < fNumHeaders; i++) {
			if (i == fNumHeaders - 1) {
				// The filler runs from the last separator to the client edge.
				fHeaderLabelBoxes[i]
						.setBounds(
								position,
								0,
								table.getClientArea().width
										- position, LABEL_HEIGHT);
				fHeaderLabels[i].setSize(
						fHeaderLabelBoxes[i].getBounds().width - 1,
						LABEL_HEIGHT - 2);
			} else if (i % 2 == 0) {
				if (i != 0) {
					origColumn = i / 2;
				} else {
					origColumn = 0;
				}

				// Get the % of width this column is equivalent to and resize. 
				int newColumnSize = (int) (fFlatTablePpts[origColumn] * width);
				int offset = 0;

				// The first box is shifted left by the scroll selection, and later boxes follow
				// from its scrolled position.
				if (i == 0) {
					if (temp != 0) {
						offset = -temp;
					} else {
						offset = 0;
					}

					// The first box is shifted by the current scroll offset.
					fHeaderLabelBoxes[0].setBounds(offset, 0, newColumnSize,
							LABEL_HEIGHT);
				} else {
					fHeaderLabelBoxes[i].setBounds(position, ySetting,
							newColumnSize, LABEL_HEIGHT);
				}

				// Set the label's width.
				fHeaderLabels[i].setSize(newColumnSize - 1, LABEL_HEIGHT - 2);
				// Compensate for the width of a separator as well.
				if (origColumn == 0) { // Only happens once.
					// These +2 and +4 must match the additions in mouseUpEvent.
					tableColumns[0].setWidth(newColumnSize + 2);
					position += newColumnSize + offset;
				} else {
					tableColumns[origColumn].setWidth(newColumnSize + 4);
					position += newColumnSize;
				}
			} else {
				fHeaderLabelBoxes[i].setBounds(position, ySetting,
						SEPARATOR_WIDTH, LABEL_HEIGHT);
				fHeaderLabels[i].setSize(3, LABEL_HEIGHT - 2);
				position += SEPARATOR_WIDTH;
			}
		}

		// Reset the saved offsets so that when the user scrolls back, columns go back to where they started.
		if (temp != 0) {
			// Save the upper-left coordinates of the labels, without the scroll offset.
			for (int i = 1; i < fHeaderLabels.length - 1; i++) {
				// The scroll selection is added back so that handleHorizontalScroll can subtract
				// the current one.
				fOrigXCoord[i] = fHeaderLabelBoxes[i].getBounds().x + temp;
			}
		} else {
			// Save the starting positions.
			saveHeaderCoordinates();
		}
	}

	public void mouseEnterEvent(MouseEvent e) {
		Cursor cursor = e.widget.getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE);
		((Control) e.widget).setCursor(cursor);
	}

	/**
	 * Each header except the filler is moved to its unscrolled x minus the selection. For example,
	 * 120 with a selection of 30 gives 90.
	 */
	private void handleHorizontalScroll(Event event) {
		final int maxScroll = ((ScrollBar) event.widget).getSelection();

		Display.getDefault().syncExec(new Thread() {
			public void run() {
				table.getHorizontalBar().getMaximum();
				table.getHorizontalBar().getThumb();

				for (int i = 0; i < fNumHeaders - 1; i++) {
					fHeaderLabelBoxes[i]
							.setBounds(
									fOrigXCoord[i] - maxScroll,
									fOrigYCoord[i],
									fHeaderLabelBoxes[i].getBounds().width,
									LABEL_HEIGHT);

					if (i == fHeaderLabels.length - 1) {
						fHeaderLabels[i].setSize(3, LABEL_HEIGHT - 2);
					} else {
						fHeaderLabels[i]
								.setSize(
										fHeaderLabelBoxes[i].getBounds().width - 1,
										LABEL_HEIGHT - 2);
					}
				}
			}
		});
	}

	private void saveHeaderCoordinates() {
		// Save the upper-left coordinates of the labels.
		fOrigXCoord = new int[fHeaderLabels.length];
		fOrigYCoord = new int[fHeaderLabels.length];

		for (int i = 0; i < fHeaderLabels.length - 1; i++) {
			fOrigXCoord[i] = fHeaderLabelBoxes[i].getBounds().x;
			fOrigYCoord[i] = fHeaderLabelBoxes[i].getBounds().y;
		}
	}

	final void setMouseDown(boolean val) {
		this.fMouseDown = val;
	}

	private boolean getMouseDown() {
		return fMouseDown;
	}

	/**
	 * A drag is tracked as moves while the down flag is set. The flag is set by mouseDown and
	 * cleared by mouseUp.
	 */
	private void addMouseListeners(final int i) {
		fHeaderLabels[i].addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				mouseEnterEvent(e);
			}
		});

		// Mouse move listener is added and is not removed. Only a mouse down will trigger off the mouse up event tracking.
		fHeaderLabels[i].addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				if (getMouseDown()) {
					mouseUpEvent(e, i);
				}
			}
		});

		// The mouse down listener is added but the listener is not removed. Once
		// a mouse down occurs, the mouse drag is tracked.
		fHeaderLabels[i].addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				setMouseDown(true);
			}

			public void mouseUp(MouseEvent e) {
				setMouseDown(false);
			}
		});
	}
}
