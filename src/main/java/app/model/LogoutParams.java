/*
 * Logout payload whose only field gets a random value.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.Random;

@NetData
public class LogoutParams {

  /**
   * New random int, possibly negative, drawn once per instance at construction.
   */
  public int r = new Random().nextInt();
}
