package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The first database setup at enable: opens the connection and creates the playerdata table that
 * the other classes read and write, if it does not exist yet.
 */
public class MySqlInit {
	private Connection connection;

	public void sqlInit(String host, String username, String database, String password, int port) throws ClassNotFoundException, SQLException {
		if(connection == null || connection.isClosed()) {
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://"+host+":"+port+"/"+database, username, password);
		}
		Statement statement = connection.createStatement();
		statement.executeUpdate("CREATE TABLE IF NOT EXISTS playerdata (UUID varchar(36), PLAYERNAME varchar(16), BALANCE int)");
	}
}
