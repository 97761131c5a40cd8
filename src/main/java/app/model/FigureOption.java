/*
 * One selectable figure option with a name, a weight, a height and a checked flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FigureOption {
    public boolean checked;
    public String name;
    public int weight;
    public int height;
}
