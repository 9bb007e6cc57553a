#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it and creates the database
# and user that knockbackffa/src/main/resources/config.yml names.
set -eu
if ! command -v mariadbd >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q || true
  apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  service mariadb start || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
  for i in $(seq 1 30); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS knockbackffa;
CREATE USER IF NOT EXISTS 'knockbackffa'@'localhost' IDENTIFIED BY 'knockbackffa';
CREATE USER IF NOT EXISTS 'knockbackffa'@'127.0.0.1' IDENTIFIED BY 'knockbackffa';
GRANT ALL PRIVILEGES ON knockbackffa.* TO 'knockbackffa'@'localhost';
GRANT ALL PRIVILEGES ON knockbackffa.* TO 'knockbackffa'@'127.0.0.1';
SQL
