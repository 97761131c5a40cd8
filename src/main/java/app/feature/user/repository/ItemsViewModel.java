/*
 * Holds a mutable image item list for the ViewModel's lifetime; onCleared empties and nulls it, so
 * getItems then returns null.
 */
package app.feature.user.repository;

import androidx.lifecycle.ViewModel;

import app.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ItemsViewModel extends ViewModel {
  public List<ImageItem> items = new ArrayList<>();

  @Override public void onCleared() {
    super.onCleared();
    items.clear();
    items = null;
  }

  public List<ImageItem> getItems() {
    return items;
  }
}
