/*
 * Lists the kinds of server task, each carrying a fixed display label that toString wraps as
 * ServerTask{name='...'}.
 */
package com.lormevik.ikk.server;

/**
 * Available server related tasks
 */
public enum ServerTask
{
  POST_Control("Laster opp kontroll"),
  Get_Control("Laster ned kontroll"),
  ;

  private final String name;

  ServerTask(String name)
  {
    this.name = name;
  }

  @Override
  public String toString()
  {
    return "ServerTask{" +
        "name='" + name + '\'' +
        '}';
  }
}
