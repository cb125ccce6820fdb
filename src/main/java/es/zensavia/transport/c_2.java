package es.zensavia.transport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method opens its own connection, statement and result, and closes them in reverse order
 * before returning, including on failure.
 */
public final class c_2 extends a_2 {
   private static final Logger log = LoggerFactory.getLogger(r.class);

   // Returns 0 when no row matches the given name.
   public final long findId(String name) {
      log.debug(p$a.q(""), name);
      String sql = p$a.q("");
      log.trace(sql);

      // Leaving this block by the break skips the return inside. The finally clauses still close
      // everything, and the method then falls through to return 0.
      notFound: {
         try {
            Connection connection = this.dataSource.getConnection();
            Throwable connectionError = null;

            try {
               PreparedStatement preparedStatement = connection.prepareStatement(sql);
               Throwable statementError = null;

               try {
                  // Binds the name as the single statement parameter, so it is sent as a value
                  // rather than spliced into the SQL text.
                  preparedStatement.setString(1, name);
                  ResultSet resultSet = preparedStatement.executeQuery();
                  Throwable resultSetError = null;

                  try {
                     // Only the first row is read; any further matching rows are ignored.
                     if (!resultSet.next()) {
                        break notFound;
                     }

                     // If a close below throws SQLException, this value is discarded and the call
                     // fails instead.
                     return resultSet.getLong(1);
                  } catch (Throwable thrown) {
                     // Rethrowing the caught Throwable keeps SQLException as the only checked
                     // exception that can escape, by Java's precise rethrow rule.
                     resultSetError = thrown;
                     throw thrown;
                  } finally {
                     if (resultSet != null) {
                        // After a failing body, a close error is attached as suppressed so the
                        // first error stays the one reported. After a normal body, a close error
                        // propagates on its own.
                        if (resultSetError != null) {
                           try {
                              resultSet.close();
                           } catch (Throwable closeError) {
                              resultSetError.addSuppressed(closeError);
                           }
                        } else {
                           resultSet.close();
                        }
                     }
                  }
               } catch (Throwable thrown) {
                  statementError = thrown;
                  throw thrown;
               } finally {
                  if (preparedStatement != null) {
                     if (statementError != null) {
                        try {
                           preparedStatement.close();
                        } catch (Throwable closeError) {
                           statementError.addSuppressed(closeError);
                        }
                     } else {
                        preparedStatement.close();
                     }
                  }
               }
            } catch (Throwable thrown) {
               connectionError = thrown;
               throw thrown;
            } finally {
               if (connection != null) {
                  if (connectionError != null) {
                     try {
                        connection.close();
                     } catch (Throwable closeError) {
                        connectionError.addSuppressed(closeError);
                     }
                  } else {
                     connection.close();
                  }
               }

            }
         } catch (SQLException e) {
            // Every SQLException, whether from opening, querying or closing, is logged and
            // rethrown unchecked, so callers never see a checked exception.
            log.error(p$a.q(""), e);
            throw new RuntimeException(e);
         }
      }

      return 0L;
   }

   /**
    * Returns whether exactly one row was affected; database errors surface as RuntimeException.
    */
   public final boolean deleteByName(String name) {
      log.debug(p$a.q(""), name);
      String sql = p$a.q("");

      try {
         Connection connection = this.dataSource.getConnection();
         Throwable connectionError = null;

         // Assigned only in the inner try; if that throws, the method never reaches the return.
         boolean updated;
         try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            Throwable statementError = null;

            try {
               preparedStatement.setString(1, name);
               int results = preparedStatement.executeUpdate();
               // True only when exactly one row changed. Zero rows give false, and so do several
               // rows, even though the statement has run.
               updated = results == 1;
            } catch (Throwable thrown) {
               statementError = thrown;
               throw thrown;
            } finally {
               if (preparedStatement != null) {
                  if (statementError != null) {
                     try {
                        preparedStatement.close();
                     } catch (Throwable closeError) {
                        statementError.addSuppressed(closeError);
                     }
                  } else {
                     preparedStatement.close();
                  }
               }

            }
         } catch (Throwable thrown) {
            connectionError = thrown;
            throw thrown;
         } finally {
            if (connection != null) {
               if (connectionError != null) {
                  try {
                     connection.close();
                  } catch (Throwable closeError) {
                     connectionError.addSuppressed(closeError);
                  }
               } else {
                  connection.close();
               }
            }

         }

         return updated;
      } catch (SQLException e) {
         log.error(p$a.q(""), e);
         throw new RuntimeException(e);
      }
   }

   /**
    * Same flow as deleteByName, but the statement text comes from a separate p$a.q call.
    */
   public final boolean deleteByAlias(String name) {
      log.debug(p$a.q(""), name);
      String sql = p$a.q("");

      try {
         Connection connection = this.dataSource.getConnection();
         Throwable connectionError = null;

         boolean updated;
         try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            Throwable statementError = null;

            try {
               preparedStatement.setString(1, name);
               int results = preparedStatement.executeUpdate();
               updated = results == 1;
            } catch (Throwable thrown) {
               statementError = thrown;
               throw thrown;
            } finally {
               if (preparedStatement != null) {
                  if (statementError != null) {
                     try {
                        preparedStatement.close();
                     } catch (Throwable closeError) {
                        statementError.addSuppressed(closeError);
                     }
                  } else {
                     preparedStatement.close();
                  }
               }

            }
         } catch (Throwable thrown) {
            connectionError = thrown;
            throw thrown;
         } finally {
            if (connection != null) {
               if (connectionError != null) {
                  try {
                     connection.close();
                  } catch (Throwable closeError) {
                     connectionError.addSuppressed(closeError);
                  }
               } else {
                  connection.close();
               }
            }

         }

         return updated;
      } catch (SQLException e) {
         log.error(p$a.q(""), e);
         throw new RuntimeException(e);
      }
   }

   /**
    * Binds id as parameter 1 and name as parameter 2, the same order as the overload below. The
    * two differ only in argument order and in taking their text from p$i.I instead of p$a.q.
    */
   public final boolean updateById(String name, long id) {
      log.debug(p$i.I(""), name);
      String sql = p$i.I("");

      try {
         Connection connection = this.dataSource.getConnection();
         Throwable connectionError = null;

         boolean updated;
         try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            Throwable statementError = null;

            try {
               preparedStatement.setLong(1, id);
               preparedStatement.setString(2, name);
               int results = preparedStatement.executeUpdate();
               updated = results == 1;
            } catch (Throwable thrown) {
               statementError = thrown;
               throw thrown;
            } finally {
               if (preparedStatement != null) {
                  if (statementError != null) {
                     try {
                        preparedStatement.close();
                     } catch (Throwable closeError) {
                        statementError.addSuppressed(closeError);
                     }
                  } else {
                     preparedStatement.close();
                  }
               }

            }
         } catch (Throwable thrown) {
            connectionError = thrown;
            throw thrown;
         } finally {
            if (connection != null) {
               if (connectionError != null) {
                  try {
                     connection.close();
                  } catch (Throwable closeError) {
                     connectionError.addSuppressed(closeError);
                  }
               } else {
                  connection.close();
               }
            }

         }

         return updated;
      } catch (SQLException e) {
         log.error(p$i.I(""), e);
         throw new RuntimeException(e);
      }
   }

   public final boolean updateById(long id, String name) {
      log.debug(p$a.q(""), name, id);
      String sql = p$a.q("");

      try {
         Connection connection = this.dataSource.getConnection();
         Throwable connectionError = null;

         boolean updated;
         try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            Throwable statementError = null;

            try {
               preparedStatement.setLong(1, id);
               preparedStatement.setString(2, name);
               int results = preparedStatement.executeUpdate();
               updated = results == 1;
            } catch (Throwable thrown) {
               statementError = thrown;
               throw thrown;
            } finally {
               if (preparedStatement != null) {
                  if (statementError != null) {
                     try {
                        preparedStatement.close();
                     } catch (Throwable closeError) {
                        statementError.addSuppressed(closeError);
                     }
                  } else {
                     preparedStatement.close();
                  }
               }

            }
         } catch (Throwable thrown) {
            connectionError = thrown;
            throw thrown;
         } finally {
            if (connection != null) {
               if (connectionError != null) {
                  try {
                     connection.close();
                  } catch (Throwable closeError) {
                     connectionError.addSuppressed(closeError);
                  }
               } else {
                  connection.close();
               }
            }

         }

         return updated;
      } catch (SQLException e) {
         log.error(p$a.q(""), e);
         throw new RuntimeException(e);
      }
   }

   /**
    * Binds parameters in the same order as updateById(long, String) and likewise returns true only
    * when exactly one row changed.
    */
   public final boolean clearById(long id, String name) {
      log.debug(p$a.q(""), name, id);
      String sql = p$a.q("");

      try {
         Connection connection = this.dataSource.getConnection();
         Throwable connectionError = null;

         boolean updated;
         try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            Throwable statementError = null;

            try {
               preparedStatement.setLong(1, id);
               preparedStatement.setString(2, name);
               int results = preparedStatement.executeUpdate();
               updated = results == 1;
            } catch (Throwable thrown) {
               statementError = thrown;
               throw thrown;
            } finally {
               if (preparedStatement != null) {
                  if (statementError != null) {
                     try {
                        preparedStatement.close();
                     } catch (Throwable closeError) {
                        statementError.addSuppressed(closeError);
                     }
                  } else {
                     preparedStatement.close();
                  }
               }

            }
         } catch (Throwable thrown) {
            connectionError = thrown;
            throw thrown;
         } finally {
            if (connection != null) {
               if (connectionError != null) {
                  try {
                     connection.close();
                  } catch (Throwable closeError) {
                     connectionError.addSuppressed(closeError);
                  }
               } else {
                  connection.close();
               }
            }

         }

         return updated;
      } catch (SQLException e) {
         log.error(p$a.q(""), e);
         throw new RuntimeException(e);
      }
   }

}
