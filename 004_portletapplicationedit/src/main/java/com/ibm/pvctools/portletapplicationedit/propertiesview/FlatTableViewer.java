/*
 * Builds a table viewer whose table sits under a row of flat header labels, one per column, inside
 * a grid composite with a thin margin. The super constructor must receive the table, so all
 * building happens in a static helper called from the constructor. Every column gets the same
 * weight. A single column is fixed in width and gets a SingleColumnResizer. Two or more columns
 * are resizable and are handed, with the header labels and ratios, to a MultiColumnResizer.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.SingleColumnResizer;
import com.ibm.etools.webtools.flatui.WidgetFactory;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FlatTableViewer extends TableViewer
{

   public FlatTableViewer(WidgetFactory fWidgetFactory, Composite parent, int style, String[] columns, int[] ratios)
   {
      // A static call is needed here because no instance method can run before the superclass
      // constructor.
      super(createTable(fWidgetFactory, parent, style, columns, ratios));
   }
   private static Table createTable(WidgetFactory fWidgetFactory, Composite parent, int style, String[] columns, int[] ratios)
   {
      // Each title gets a leading space, so "Name" becomes " Name" both in the header and in the
      // resizer.
      String[] newColumns = new String[columns.length];

      for (int i=0; i<columns.length; i++)
         newColumns[i] = new StringBuffer().append(" ").append(columns[i]).toString();

      // Creating size correct array for old table as well as the new table
      Label[] column_set_1 = new Label[((newColumns.length*2)+1)];
      Label[] column_set_2;

      Composite comp = fWidgetFactory.createComposite(parent);
      GridLayout gl = new GridLayout();
      // A one-pixel margin with zero spacing puts the header row directly on top of the table.
      gl.marginHeight = 1;
      gl.marginWidth = 1;
      gl.horizontalSpacing = 0;
      gl.verticalSpacing = 0;
      comp.setLayout(gl);
      GridData td = new GridData(GridData.FILL_BOTH);
      comp.setLayoutData(td);

      // These header labels go to MultiColumnResizer, together with ratios, when there is more
      // than one column.
      column_set_2 = fWidgetFactory.createFlatHeaderComposite(comp, newColumns);

      Table table = fWidgetFactory.createTable(comp, style);
      table.setLinesVisible(true);

      // Create columns according to array
      // setting the table layout and Column resizer
      TableLayout layout = new TableLayout();
      int k = 0;
      // Stays true for two or more columns; only a single column clears it.
      boolean fixed = true;
      while (k < newColumns.length)
      {
         TableColumn tc = new  TableColumn(table, SWT.NONE);
         if (newColumns.length == 1)
         {
            fixed = false;
         }
         tc.setResizable(fixed);
         // Weight 100 for each column gives equal shares, with a minimum width of 100 pixels times
         // the column count. For example, with three columns each column has weight 100, a minimum
         // of 300 and can be resized.
         layout.addColumnData(new ColumnWeightData(100, (newColumns.length * 100), fixed));
         k++;
      }
      table.setLayout(layout);
      td = new GridData(GridData.FILL_BOTH);
      // Asks for a height of 100 pixels, while FILL_BOTH can still stretch the table taller.
      td.heightHint = 100;
      table.setLayoutData(td);

      // A single column gets SingleColumnResizer, and ratios is then unused.
      if (newColumns.length == 1)
         new SingleColumnResizer(table);
      else
         new MultiColumnResizer(table, column_set_2, ratios);

      return table;
   }

}
