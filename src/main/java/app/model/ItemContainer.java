/*
 * Groups five lists of key/value option entries. Lombok @Data supplies accessors, equals and
 * hashCode, while toString is written by hand and prints every list through its getter.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class ItemContainer {

  public List<ItemEntry> expectList;
  public List<ItemEntry> feelList;
  public List<ItemEntry> hobbyList;
  public List<ItemEntry> labelList;
  public List<ItemEntry> salaryList;

  /**
   * Prints under the label SelectBean; a null list shows as null.
   */
  @Override
  public String toString() {
    return "SelectBean(expectList=" + getExpectList() + ", feelList=" + getFeelList() + ", hobbyList="
        + getHobbyList() + ", labelList=" + getLabelList() + ", salaryList=" + getSalaryList() + ")";
  }

  /**
   * One option: a key, a display value and an int status; static, so it needs no outer instance.
   */
  @NetData
  @Data
  public static class ItemEntry {

    public String itemKey;
    public String itemValue;
    public int status;

    /**
     * Prints under the label SelectBean.DatasBean.
     */
    @Override
    public String toString() {
      return "SelectBean.DatasBean(itemKey=" + getItemKey() + ", itemValue=" + getItemValue() + ", status="
          + getStatus() + ")";
    }
  }
}
