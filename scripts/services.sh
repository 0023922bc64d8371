#!/usr/bin/env bash
# Starts the services the tests and the example need on localhost: MariaDB and Redis
# (installed with apt-get where missing). The database 'belrarix' is reached as belrarix/belrarix.
set -e
if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
  apt-get update -q >/dev/null
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -e "CREATE DATABASE IF NOT EXISTS belrarix CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'belrarix'@'localhost' IDENTIFIED BY 'belrarix';
  CREATE USER IF NOT EXISTS 'belrarix'@'127.0.0.1' IDENTIFIED BY 'belrarix';
  GRANT ALL ON belrarix.* TO 'belrarix'@'localhost';
  GRANT ALL ON belrarix.* TO 'belrarix'@'127.0.0.1';"
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --dir /tmp >/dev/null
  for i in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
